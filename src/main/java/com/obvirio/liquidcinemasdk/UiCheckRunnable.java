/*
 * Runs on the UI thread, posted by UiCheckTimerTask, to update the player's frame time.
 */
package com.obvirio.liquidcinemasdk;

final class UiCheckRunnable implements Runnable {
    private UiCheckTimerTask owner;

    UiCheckRunnable(UiCheckTimerTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.player.updateFrameTime();
    }
}
