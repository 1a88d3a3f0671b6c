/*
 * Posted to the UI thread by PeriodicUiTimerTask; asks that task's player to show its controls.
 */
package com.obvirio.liquidcinemasdk;

final class PeriodicUiRunnable implements Runnable {
    private PeriodicUiTimerTask owner;

    PeriodicUiRunnable(PeriodicUiTimerTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.player.showControls();
    }
}
