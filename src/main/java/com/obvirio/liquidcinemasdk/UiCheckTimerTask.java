/*
 * Timer task that posts UiCheckRunnable to the UI thread on each run, skipping the run whenever
 * the player's activity is null.
 */
package com.obvirio.liquidcinemasdk;

import java.util.TimerTask;

public final class UiCheckTimerTask extends TimerTask {
    final VideoHelper player;

    public UiCheckTimerTask(VideoHelper player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (player.activity != null) {
            player.activity.runOnUiThread(new UiCheckRunnable(this));
        }
    }
}
