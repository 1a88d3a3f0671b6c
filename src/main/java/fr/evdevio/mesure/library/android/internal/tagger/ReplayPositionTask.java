/*
 * Run once per second for REPLAY streams, it infers start, pause and seek by comparing how far the
 * callback's position moved with the wall-clock time since the previous run, then reports events
 * at explicit positions and adjusts polling.
 */
package fr.evdevio.mesure.library.android.internal.tagger;

import fr.evdevio.mesure.library.android.PlayerState;
import fr.evdevio.mesure.library.android.core.request.EventMode;

public final class ReplayPositionTask extends TaggerTimerTask {
    /**
     * Zero means no previous run yet; both values carry state between runs.
     */
    private            long lastTimeMillis = 0;
    private            int  lastPosition   = 0;

    public ReplayPositionTask(final StreamingTagImpl streamingTagger) {
        super();
        this.tagger = streamingTagger;
    }


    @Override
    public final void run() {
        final long currentTimeMillis = System.currentTimeMillis();
        long timestamp = this.lastTimeMillis;

        if (this.tagger.getPositionCallback() != null) {
            final int     currentPosition       = this.tagger.getPositionCallback().getPosition();
            // Expected movement in seconds; the first run assumes 1. Example: runs 1000 ms apart
            // give 1.0, so the threshold is 1.9.
            final float   forecastPositionDelta = timestamp != 0 ? (currentTimeMillis - timestamp) / (float) StreamingTagImpl.SECOND : 1;
            // Zero on the first run, so an inactive task never starts and an active one would read
            // it as a pause.
            final int     realPositionDelta     = timestamp != 0 ? currentPosition - this.lastPosition : 0;

            if (this.active) {

                // seek
                if (realPositionDelta > forecastPositionDelta + 0.9 || realPositionDelta < 0) {
                    this.tagger.sendEvent(PlayerState.PAUSE, EventMode.EVENT, this.lastPosition);
                    this.tagger.sendEvent(PlayerState.PLAY, EventMode.EVENT, currentPosition);
                    this.tagger.updatePolling(PlayerState.PLAY);
                }
                // pause
                else if (realPositionDelta == 0) {
                    this.tagger.sendEvent(PlayerState.PAUSE, EventMode.EVENT, currentPosition);
                    this.tagger.updatePolling(PlayerState.PAUSE);
                    this.active = false;
                }
            }
            else {
                // start
                if (realPositionDelta > 0 && realPositionDelta <= forecastPositionDelta + 0.9) {
                    // PLAY is reported at lastPosition, where playback resumed, not where it is
                    // now.
                    this.tagger.sendEvent(PlayerState.PLAY, EventMode.EVENT, this.lastPosition);
                    this.tagger.updatePolling(PlayerState.PLAY);
                    this.active = true;
                }
            }
            this.lastPosition = currentPosition;
        }
        // Updated even without a callback, so the next forecast measures the real interval.
        this.lastTimeMillis = currentTimeMillis;
    }
}
