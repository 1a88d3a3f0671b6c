package com.obvirio.liquidcinemasdk;

import java.util.TimerTask;

/**
 * Timer task of a screen tap: moves the controls' focus handling onto the activity's UI thread.
 */
public final class UiTimerTask extends TimerTask {
    final VideoActivityAbs activity;

    public UiTimerTask(VideoActivityAbs activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A TimerTask runs on the timer's thread, and view work has to move to the UI thread.
        activity.runOnUiThread(new PlaybackTickRunnable(this));
    }
}
