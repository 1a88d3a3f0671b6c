/*
 * Runs 100 ms after the player is ready. If the player was released in the meantime, it releases
 * it again; otherwise it applies the return behaviour, then either ends the branching fade
 * (resumeTime 0) or sets pendingResume.
 */
package com.obvirio.liquidcinemasdk;

final class ResumeCheckRunnable implements Runnable {
    private VideoExoPlayer player;

    ResumeCheckRunnable(VideoExoPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (player.released) {
            player.release();
        } else {
            player.helper.applyReturnBehaviour();
            if (player.helper.resumeTime == 0) {
                player.helper.endBranchingFade();
            } else {
                player.helper.pendingResume = true;
            }
        }
    }
}
