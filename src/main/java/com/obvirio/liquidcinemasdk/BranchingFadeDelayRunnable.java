/*
 * After the one-second wait set up by BranchingFadeRunnable, plays the branch video whose key that
 * runnable holds.
 */
package com.obvirio.liquidcinemasdk;

import android.util.Log;

final class BranchingFadeDelayRunnable implements Runnable {
    private BranchingFadeRunnable source;

    BranchingFadeDelayRunnable(BranchingFadeRunnable source) {
        this.source = source;
    }

    @Override
    public final void run() {
        Log.e("VideoHelper", "startBranchingStartFade: ");
        source.helper.playAnotherBranchVideo(source.key);
    }
}
