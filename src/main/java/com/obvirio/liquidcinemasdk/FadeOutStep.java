/*
 * Lowers the video volume from 0.9 to 0.0 in ten steps 100 ms apart, leaving the volume untouched
 * while branching sound or a still branch is on.
 */
package com.obvirio.liquidcinemasdk;

import android.os.Handler;

final class FadeOutStep implements Runnable {
    private FadeOutStarter starter;
    private float remaining;
    private float volume;
    private Handler handler;

    FadeOutStep(FadeOutStarter starter, Handler handler) {
        this.starter = starter;
        this.handler = handler;
        remaining = 1000;
        volume = 0.0F;
    }

    @Override
    public final void run() {
        remaining -= 100;
        // Example: after the fourth step remaining is 600 and volume 0.6, and the tenth step sets
        // 0.0 and posts nothing more.
        volume = ((float) (remaining * 1.0F / 1000L));
        if (!this.starter.helper.isBranchingSoundOn && !this.starter.helper.isStillBranch) {
            starter.helper.getVideoPlayer().setVolume(volume);
        }
        if (remaining > 0) {
            handler.postDelayed(this, 100L);
        }
    }
}
