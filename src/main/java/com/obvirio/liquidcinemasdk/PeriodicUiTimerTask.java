/*
 * Timer task that, on each run, posts PeriodicUiRunnable to the activity's UI thread, where the
 * player's controls are shown.
 */
package com.obvirio.liquidcinemasdk;

import java.util.TimerTask;

public final class PeriodicUiTimerTask extends TimerTask {
    final VideoHelper player;

    public PeriodicUiTimerTask(VideoHelper player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.activity.runOnUiThread(new PeriodicUiRunnable(this));
    }
}
