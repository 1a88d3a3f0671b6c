/*
 * Timer task that posts UiPostRunnable to the activity's UI thread on each run.
 */
package com.obvirio.liquidcinemasdk;

import java.util.TimerTask;

public final class UiPostTimerTask extends TimerTask {
    final VideoHelper player;

    public UiPostTimerTask(VideoHelper player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.activity.runOnUiThread(new UiPostRunnable(this));
    }
}
