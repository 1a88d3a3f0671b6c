/*
 * Raises the video volume in ten steps 100 ms apart, from 0.1 up to 1.0, then calls
 * skipEvents(false) on the helper's video interface.
 */
package com.obvirio.liquidcinemasdk;

import android.os.Handler;

final class FadeInStep implements Runnable {
    private FadeInStarter starter;
    private float volume;
    private float elapsed;
    private Handler handler;

    FadeInStep(FadeInStarter starter, Handler handler) {
        this.starter = starter;
        this.handler = handler;
        elapsed = 0.0F;
        volume = 1.0F;
    }

    @Override
    public final void run() {
        elapsed += 100.0F;
        // Example: the third step gives elapsed 300 and volume 0.3, and the tenth gives 1.0, which
        // stops the re-posting.
        volume = ((float) (elapsed * 1.0F / 1000L));
        // While branching sound or a still branch is on, the volume is left alone but the timer
        // still runs, so skipEvents(false) still arrives on time.
        if (!this.starter.helper.isBranchingSoundOn && !this.starter.helper.isStillBranch) {
            starter.helper.getVideoPlayer().setVolume(volume);
        }
        if (volume < 1.0F) {
            handler.postDelayed(this, 100L);
            return;

        }
        this.starter.helper.videoInterface.skipEvents(false);
    }
}
