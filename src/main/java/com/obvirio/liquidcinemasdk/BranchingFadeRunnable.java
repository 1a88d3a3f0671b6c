/*
 * Waits one second, then runs BranchingFadeDelayRunnable, which reads helper and key back from
 * this object to play that branch video.
 */
package com.obvirio.liquidcinemasdk;

import android.os.Handler;

final class BranchingFadeRunnable implements Runnable {
    final VideoHelper helper;
    final String key;

    BranchingFadeRunnable(VideoHelper helper, String s) {
        this.helper = helper;
        this.key = s;
    }

    @Override
    public final void run() {
        new Handler().postDelayed(new BranchingFadeDelayRunnable(this), 1000L);
    }
}
