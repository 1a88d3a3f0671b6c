package com.obvirio.liquidcinemasdk;

import android.content.DialogInterface;

import java.util.Timer;

/**
 * Dialog button handler that starts playback and a watchdog that retries until the video has
 * played.
 */
final class PlayCheckClickListener implements DialogInterface.OnClickListener {
    final VideoHelper player;

    PlayCheckClickListener(VideoHelper player) {
        this.player = player;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Timer timer = new Timer();
        // First check runs after 10 seconds, then every 10 seconds, on the Timer's own thread, not
        // the UI thread.
        timer.schedule(new PlayedCheckTask(this, timer), 10000L, 10000L);
        player.getVideoPlayer().load(player.videoUrl);
    }
}
