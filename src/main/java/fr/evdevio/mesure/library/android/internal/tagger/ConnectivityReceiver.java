/*
 * Watches connectivity broadcasts for one StreamingTagImpl and, when the network returns while the
 * last event was PLAY, sends PLAY again so measurement resumes. It reads and writes the tagger's
 * package-private connected and lastEvent fields directly.
 */
package fr.evdevio.mesure.library.android.internal.tagger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.evdevio.mesure.library.android.PlayerState;
import fr.evdevio.mesure.library.android.internal.log.EstatLogger;
import fr.evdevio.mesure.library.android.internal.util.NetworkState;

final class ConnectivityReceiver extends BroadcastReceiver {
    private StreamingTagImpl tagger;

     ConnectivityReceiver(final StreamingTagImpl tagger) {
        super();
        this.tagger = tagger;
    }

    @Override
    public final void onReceive(final Context pContext, final Intent pIntent) {
        if (NetworkState.isConnected(pContext) && !this.tagger.connected && this.tagger.lastEvent == PlayerState.PLAY) {
            EstatLogger.info("connectivity : " + NetworkState.isConnected(pContext) + " isConnected : " + this.tagger.connected
                    + " mLastStreamingEvent : " + String.valueOf(this.tagger.lastEvent));
            // Cleared first so sendEvent takes its no-previous-event PLAY branch instead of
            // depending on whether PLAY may follow PLAY.
            this.tagger.lastEvent = null;
            this.tagger.notifyEvent(PlayerState.PLAY);
        }
        // Updated on every broadcast, so a drop sets false and the next reconnect can trigger the
        // replay.
        this.tagger.connected = NetworkState.isConnected(pContext);
    }

}
