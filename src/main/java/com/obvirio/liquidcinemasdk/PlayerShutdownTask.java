/*
 * Stops the current video player, then loads the video or still again. Any exception from either
 * step is swallowed.
 */
package com.obvirio.liquidcinemasdk;

final class PlayerShutdownTask implements Runnable {
    private VideoHelper player;

    PlayerShutdownTask(VideoHelper player) {
        this.player = player;
    }

    @Override
    public final void run() {
        try {
            player.getVideoPlayer().stop();
            player.loadVideoOrStill();
        } catch (Exception e) {
            // ignored
        }
    }
}
