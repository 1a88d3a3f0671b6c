/*
 * Builds streaming taggers and starts the shared request queue. init must run before any tagger
 * submits a request, because the queue's handler and storage are created there.
 */
package fr.evdevio.mesure.library.android;

import android.content.Context;

import fr.evdevio.mesure.library.android.internal.RequestQueue;
import fr.evdevio.mesure.library.android.internal.tagger.StreamingTagImpl;

import java.util.concurrent.ConcurrentHashMap;

public final class EstatTaggerFactory {

    private static volatile ConcurrentHashMap taggers = new ConcurrentHashMap<>();

    public static EstatStreamingTagger create(String id, String serial, int siteId,
                                              String mediaName, int mediaLength,
                                              StreamingType streamingType,
                                              EstatStreamingTagger.PositionCallback
                                                      positionCallback,
                                              CustomMetas authArgs) {
        // Passes null in the argument between positionCallback and authArgs; a player state
        // callback can still be set later through setPlayerStateCallback.
        return new StreamingTagImpl(id, serial, siteId, mediaName, mediaLength, streamingType,
                positionCallback, null, authArgs);
    }

    public static void init(Context context) {
        // Passing true makes RequestQueue.send add the device id to each request it sends.
        RequestQueue.init(context, true);
    }
}
