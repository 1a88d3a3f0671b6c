/*
 * AsyncTask that deserializes data off the main thread through the deserializer's
 * deserializeObject. It then hands the result to the callback on the main thread.
 */
package com.obvirio.liquidcinemasdk.network;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.vimeo.networking.callbacks.ModelCallback;

final class DeserializeTask extends AsyncTask<Void, Void, Object> {

    private AsyncGsonDeserializer deserializer;
    private ModelCallback callback;
    private Object data;
    private Gson gson;

    public DeserializeTask(AsyncGsonDeserializer AsyncGsonDeserializer, Gson gson, Object data,
                           ModelCallback callback) {
        deserializer = AsyncGsonDeserializer;
        this.gson = gson;
        this.data = data;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Object o) {
        // Runs on the main thread after doInBackground finishes, and passes the result on
        // unchanged, even if it is null.
        callback.success(o);
    }

    @Override
    protected Object doInBackground(Void... params) {
        // Runs on a worker thread; the same callback is passed along to deserializeObject.
        return deserializer.deserializeObject(gson, data, callback);
    }
}
