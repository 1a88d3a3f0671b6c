package com.obvirio.liquidcinemasdk;

/**
 * Posted step that releases the still-image sound.
 */
final class PlaybackStepRunnable implements Runnable {
    private AppConfig helper;

    PlaybackStepRunnable(AppConfig helper) {
        this.helper = helper;
    }
    @Override
    public final void run() {
        helper.releaseStillSound();
    }
}
