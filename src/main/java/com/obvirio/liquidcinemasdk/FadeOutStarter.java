/*
 * Starts the video volume fade-out: if the helper has a player, posts the first FadeOutStep 100 ms
 * later on a new Handler that every later step reuses.
 */
package com.obvirio.liquidcinemasdk;

import android.os.Handler;

final class FadeOutStarter implements Runnable {
    final VideoHelper helper;

    FadeOutStarter(VideoHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        VideoPlayer videoPlayer = this.helper.getVideoPlayer();
        if (videoPlayer == null) return;
        Handler handler = new Handler();
        handler.postDelayed(new FadeOutStep(this, handler), 100L);
    }
}
