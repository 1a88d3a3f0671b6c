/*
 * Timer task for the up-next countdown. Each firing runs on the timer's background thread, so it
 * posts a new tick runnable to the activity's UI thread, where views may be changed.
 */
package com.obvirio.liquidcinemasdk;

import java.util.TimerTask;

public final class CountdownTask extends TimerTask {
    final UpNextActivity activity;

    public CountdownTask(UpNextActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new CountdownTickRunnable(this));
    }
}
