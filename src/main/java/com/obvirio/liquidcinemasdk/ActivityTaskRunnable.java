package com.obvirio.liquidcinemasdk;

/**
 * Close button of the VR view: leaves the player the way the back key does.
 */
final class ActivityTaskRunnable implements Runnable {
    /**
     * Set once by the constructor; run goes straight to the player's own exit.
     */
    private VideoActivityAbs activity;

    ActivityTaskRunnable(VideoActivityAbs activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.daydreamExitApp();
    }
}
