// Stand-in for the Adjust SDK (com.adjust.sdk), an attribution service that no registry serves:
// it logs the session and the events it is given; nothing is sent.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {

    private static final String TAG = "Adjust";

    private static AdjustConfig config;

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.d(TAG, "onCreate " + adjustConfig.appToken + " (" + adjustConfig.environment + ")");
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.w(TAG, "trackEvent " + event.eventToken + " before onCreate: dropped");
            return;
        }
        Log.d(TAG, "trackEvent " + event.eventToken);
    }

    public static synchronized void onResume() {
        Log.d(TAG, "onResume");
    }

    public static synchronized void onPause() {
        Log.d(TAG, "onPause");
    }
}
