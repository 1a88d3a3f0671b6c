/*
 * Defers a call to helper.releaseStillSound(), so the call can be posted to a Handler.
 */
package com.obvirio.liquidcinemasdk;

final class PlaybackStepRunnable implements Runnable {
    private VideoHelper helper;

    PlaybackStepRunnable(VideoHelper helper) {
        this.helper = helper;
    }
    @Override
    public final void run() {
        helper.releaseStillSound();
    }
}
