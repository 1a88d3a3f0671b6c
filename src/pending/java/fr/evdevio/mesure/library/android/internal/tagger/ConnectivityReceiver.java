package fr.evdevio.mesure.library.android.internal.tagger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.graphics.drawable.i;

import fr.evdevio.mesure.library.android.PlayerState;
import fr.evdevio.mesure.library.android.internal.log.EstatLogger;

/**
 * Re-sends PLAY when the network returns during playback.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
    private StreamingTagImpl tagger;

     ConnectivityReceiver(final StreamingTagImpl tagger) {
        super();
        this.tagger = tagger;
    }

    @Override
    public final void onReceive(final Context pContext, final Intent pIntent) {
        // Only on a transition from offline to online with PLAY as the last event.
        if (i.e(pContext) && !this.tagger.connected && this.tagger.lastEvent == PlayerState.PLAY) {
            EstatLogger.info("connectivity : " + i.e(pContext) + " isConnected : " + this.tagger.connected
                    + " mLastStreamingEvent : " + String.valueOf(this.tagger.lastEvent));
            // lastEvent is cleared so PLAY passes the order check as a first event.
            this.tagger.lastEvent = null;
            this.tagger.notifyEvent(PlayerState.PLAY);
        }
        // Stored on every broadcast so the next one can tell a transition.
        this.tagger.connected = i.e(pContext);
    }

}
