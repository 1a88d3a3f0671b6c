package com.obvirio.liquidcinemasdk;

import android.util.Log;

/**
 * Second step of the delayed action fade. It passes the stored key and action to AppConfig.
 */
final class ApplyActionFadeDelayRunnable implements Runnable {
    private ApplyActionFadeRunnable source;

    ApplyActionFadeDelayRunnable(ApplyActionFadeRunnable source) {
        this.source = source;
    }

    @Override
    public final void run() {
        Log.e("VideoHelper", "applyActionStartFade: ");
        source.helper.playAnotherBranchVideo2(source.action.BranchID);
    }
}
