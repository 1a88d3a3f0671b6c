package com.obvirio.liquidcinemasdk;

import android.util.Log;

import com.obvirio.liquidcinemasdk.events.Action;

/**
 * Second step of the delayed action fade. A back action returns through the branch stack, any
 * other plays the action's branch.
 */
final class ApplyActionFadeDelayRunnable implements Runnable {
    private ApplyActionFadeRunnable source;

    ApplyActionFadeDelayRunnable(ApplyActionFadeRunnable source) {
        this.source = source;
    }

    @Override
    public final void run() {
        Log.e("VideoHelper", "applyActionStartFade: ");
        if (source.action.Type == Action.TYPE_BACK) {
            source.helper.popBranchBack();
        } else {
            source.helper.playAnotherBranchVideo(source.action.BranchID);
        }
    }
}
