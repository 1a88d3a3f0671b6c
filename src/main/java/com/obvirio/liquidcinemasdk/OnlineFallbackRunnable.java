/*
 * Shows the helper's "online" video-not-found message; VideoExoPlayer posts it through
 * runOnUiThread when a player error arrives off the main thread.
 */
package com.obvirio.liquidcinemasdk;

final class OnlineFallbackRunnable implements Runnable {
    private VideoExoPlayer player;

    OnlineFallbackRunnable(VideoExoPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.helper.showVideoNotFound("online");
    }
}
