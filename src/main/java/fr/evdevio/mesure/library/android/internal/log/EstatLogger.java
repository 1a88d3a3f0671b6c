/*
 * Sends the library's messages to the Android log under one tag, at debug, info or error level.
 */
package fr.evdevio.mesure.library.android.internal.log;

import android.util.Log;

/**
 * Log output of the measurement library.
 */
public final class EstatLogger {

    /**
     * The tag to filter these messages by in logcat.
     */
    private static final String TAG = "eStat";

    private EstatLogger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
