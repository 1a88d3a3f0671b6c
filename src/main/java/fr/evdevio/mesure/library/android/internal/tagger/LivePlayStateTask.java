/*
 * Run once per second by the tagger's Timer for LIVE streams, it reads the player-state callback
 * and emits an event only when playback switches, remembering the current phase in the inherited
 * active flag.
 */
package fr.evdevio.mesure.library.android.internal.tagger;

import fr.evdevio.mesure.library.android.PlayerState;
import fr.evdevio.mesure.library.android.core.request.EventMode;

public final class LivePlayStateTask extends TaggerTimerTask {

    public LivePlayStateTask(final StreamingTagImpl streamingTagger) {
        super();
        this.tagger = streamingTagger;
    }


    @Override
    public final void run() {

        // Without a callback there is nothing to observe, so the task idles until one is set.
        if (this.tagger.getPlayerStateCallback() == null) {
            return;
        }
        final PlayerState actualPlayerState = this.tagger.getPlayerStateCallback().getState();

        // stop
        if (this.active && PlayerState.PLAY != actualPlayerState) {
            this.active = false;
            this.tagger.sendEventAtCurrentPosition(PlayerState.STOP, EventMode.EVENT);
            this.tagger.updatePolling(PlayerState.STOP);
        }

        // start
        else if (!this.active && PlayerState.PLAY == actualPlayerState) {
            this.active = true;
            this.tagger.sendEventAtCurrentPosition(PlayerState.PLAY, EventMode.EVENT);
            this.tagger.updatePolling(PlayerState.PLAY);
        }
    }
}
