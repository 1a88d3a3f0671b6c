/*
 * Performs one countdown step on the UI thread. It shows the activity's remaining seconds as two
 * digits and then decrements them. At zero it shows the zero, cancels auto-play and starts the
 * next video 200 ms later.
 */
package com.obvirio.liquidcinemasdk;

import android.os.Handler;

final class CountdownTickRunnable implements Runnable {
    final CountdownTask task;

    CountdownTickRunnable(CountdownTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        if (this.task.activity.countdownSeconds == 0) {
            this.task.activity.countdownText.setText(FileUtils.padTwoDigits("" + this.task.activity.countdownSeconds));
            this.task.activity.cancelAutoPlay();
            Handler mHandler = new Handler();
            mHandler.postDelayed(new CountdownFinishRunnable(this), 200);
        } else {
            this.task.activity.countdownText.setText(FileUtils.padTwoDigits("" + this.task.activity.countdownSeconds));
            // The value is shown before the decrement, so a start of 3 shows 3, 2, 1 and then the
            // zero tick.
            this.task.activity.countdownSeconds--;
        }
    }
}
