/*
 * Stand-in for vimeo-networking's ClientLogger (com.vimeo.networking.logging, which no registry
 * serves): the library's log, written to the configured LogProvider or else to Logcat.
 */
package com.vimeo.networking.logging;

import android.util.Log;

public final class ClientLogger {
    private static final String TAG = "VimeoNetworking";

    private static LogProvider logProvider;

    private ClientLogger() {
    }

    public static void setLogProvider(LogProvider provider) {
        logProvider = provider;
    }

    public static void e(String message, Exception e) {
        if (logProvider != null) {
            logProvider.e(message, e);
        } else {
            Log.e(TAG, message, e);
        }
    }

    public static void d(String message) {
        if (logProvider != null) {
            logProvider.d(message);
        } else {
            Log.d(TAG, message);
        }
    }
}
