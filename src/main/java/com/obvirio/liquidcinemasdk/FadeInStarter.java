/*
 * Starts the video volume fade-in: if the helper has a player, posts the first FadeInStep 100 ms
 * later on a new Handler that every later step reuses.
 */
package com.obvirio.liquidcinemasdk;

import android.os.Handler;

final class FadeInStarter implements Runnable {
    final VideoHelper helper;

    FadeInStarter(VideoHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        VideoPlayer videoPlayer = this.helper.getVideoPlayer();
        if (videoPlayer == null) return;
        Handler handler = new Handler();
        handler.postDelayed(new FadeInStep(this, handler), 100L);
    }

}
