package com.obvirio.liquidcinemasdk;

import android.content.Context;
import android.util.Log;

/**
 * Listener of the application's AT Internet tracker: logs the hits it builds.
 */
final class TrackerListener implements com.atinternet.tracker.TrackerListener {
    private Context context;

    TrackerListener(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final void buildDidEnd(String hit) {
        // Only logs; the hit itself is not changed here.
        Log.d("Xiti", context.getPackageName() + " hit: " + hit);
    }
}
