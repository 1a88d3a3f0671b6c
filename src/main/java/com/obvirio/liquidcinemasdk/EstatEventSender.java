/*
 * Runnable that forwards one player-state event to a streaming tagger. The int eventType selects
 * the state: 5 sends PLAY, 7 sends PAUSE and 12 sends STOP. Any other value sends nothing.
 */
package com.obvirio.liquidcinemasdk;

import android.util.Log;

import fr.evdevio.mesure.library.android.EstatStreamingTagger;

final class EstatEventSender implements Runnable {
    private final EstatStreamingTagger tagger;
    private final int eventType;

    EstatEventSender(int eventType, EstatStreamingTagger tagger) {
        super();
        this.eventType = eventType;
        this.tagger = tagger;
    }

    @Override
    public final void run() {
        int eventTypeLocal = eventType;
        EstatStreamingTagger taggerLocal = this.tagger;
        if (eventTypeLocal == 5) {
            taggerLocal.notifyEvent(fr.evdevio.mesure.library.android.PlayerState.PLAY);
            Log.e("eStatSending", "eStatSending: PLAY");
        } else if (eventTypeLocal == 7) {
            taggerLocal.notifyEvent(fr.evdevio.mesure.library.android.PlayerState.PAUSE);
            Log.e("eStatSending", "eStatSending: PAUSE");
        } else if (eventTypeLocal == 12) {
            taggerLocal.notifyEvent(fr.evdevio.mesure.library.android.PlayerState.STOP);
            Log.e("eStatSending", "eStatSending: STOP");
        }
        // This is logged on every run, including codes that match no branch, so the log shows each
        // call even when no state was sent.
        Log.e("eStatSending","eStatSending: called");
    }
}
