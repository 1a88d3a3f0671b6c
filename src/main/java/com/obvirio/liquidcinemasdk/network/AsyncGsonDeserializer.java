/*
 * Moves the Vimeo networking library's Gson deserialization onto a background task, which reports
 * the result to the callback.
 */
package com.obvirio.liquidcinemasdk.network;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.vimeo.networking.GsonDeserializer;
import com.vimeo.networking.callbacks.ModelCallback;

public final class AsyncGsonDeserializer extends GsonDeserializer {
    @Override
    public final void deserialize(final Gson gson, final Object data,
                                  final ModelCallback modelCallback) {
        // THREAD_POOL_EXECUTOR lets several deserializations run in parallel instead of queuing on
        // AsyncTask's default serial executor.
        new DeserializeTask(this, gson, data, modelCallback).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
