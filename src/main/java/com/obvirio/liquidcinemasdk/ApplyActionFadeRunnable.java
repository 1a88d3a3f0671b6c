/*
 * Waits one second on a new Handler bound to the calling thread's Looper, then runs
 * ApplyActionFadeDelayRunnable, which reads helper and action back from this object.
 */
package com.obvirio.liquidcinemasdk;

import android.os.Handler;

import com.obvirio.liquidcinemasdk.events.Action;

final class ApplyActionFadeRunnable implements Runnable {
    final VideoHelper helper;
    final String actionKey;
    final Action action;

    ApplyActionFadeRunnable(VideoHelper helper, String s, Action action1) {
        this.helper = helper;
        this.actionKey = s;
        this.action = action1;
    }

    @Override
    public final void run() {
        new Handler().postDelayed(new ApplyActionFadeDelayRunnable(this), 1000L);
    }
}
