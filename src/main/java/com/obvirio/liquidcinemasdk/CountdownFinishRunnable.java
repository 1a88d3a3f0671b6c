/*
 * Ends the up-next countdown by starting the next video for the activity reached through the tick
 * runnable's task; any exception from that start is swallowed.
 */
package com.obvirio.liquidcinemasdk;

final class CountdownFinishRunnable implements Runnable {
    private CountdownTickRunnable countdownTick;

    CountdownFinishRunnable(CountdownTickRunnable countdownTick) {
        super();
        this.countdownTick = countdownTick;
    }

    @Override
    public final void run() {
        try {
            UpNextActivity.startNextVideo(this.countdownTick.task.activity);
        } catch (Exception ignored) {
        }
    }
}
