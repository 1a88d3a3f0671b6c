package com.obvirio.liquidcinemasdk;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Watchdog run by the timer: restarts playback while the video has not played, cancels the timer
 * once it has or once its screen is destroyed.
 */
final class PlayedCheckTask extends TimerTask {
    private PlayCheckClickListener owner;
    private Timer timer;

    PlayedCheckTask(PlayCheckClickListener owner, Timer timer) {
        this.owner = owner;
        this.timer = timer;
    }

    @Override
    public final void run() {
        // A destroyed screen has released its player, so the watchdog ends with it.
        if (!owner.player.isPlaybackStarted && !owner.player.activity.isDestroyed()) {
            Log.e("testlive", "isVideoplayed fall");
            // Stop before play so the retry starts the stream from a fresh state.
            owner.player.getVideoPlayer().stop();
            owner.player.getVideoPlayer().load(owner.player.videoUrl);
        } else {
            Log.e("testlive", "isVideoplayed true");
            // Cancelling ends all further runs; the timer thread then exits.
            timer.cancel();
        }
    }
}
