package fr.evdevio.mesure.library.android.internal.tagger;

import android.os.Handler;
import android.os.Message;

import fr.evdevio.mesure.library.android.core.request.EventMode;
import fr.evdevio.mesure.library.android.internal.log.EstatLogger;

import java.util.Locale;

/**
 * Handles the tagger's messages: 0 is the one-second tick, 1 a polling request, 2 the end of a
 * throttle window.
 */
final class TaggerMessageHandler implements Handler.Callback {
    private StreamingTagImpl tagger;

    TaggerMessageHandler(final StreamingTagImpl tagger) {
        this.tagger = tagger;
    }

    @Override
    public final boolean handleMessage(final Message pMsg) {
        boolean handled = false;

        switch (pMsg.what) {
            case 0:
                /**
                 * Faire un tick de polling
                 */
                this.tagger.sendPollingTick();
                handled = true;
                break;
            case 1:
                /**
                 * Timer de polling joue de nouveau : - démarrer à 10 s - de 10 s à 20 s par bloc de 10 s - de 20 s à 1min par bloc de 20 s - après 1min
                 * on poll toutes les minutes.
                 */

                /**
                 * Envoi le request en polling
                 */
                if (this.tagger.sendEventAtCurrentPosition(this.tagger.lastEvent, EventMode.POLLING)) {
                    final long totalTime = (Long) pMsg.obj;
                    /**
                     * Incrémenter le temps total et definir le tick frequency
                     */
                    long tickFrequency = 20 * StreamingTagImpl.SECOND;
                    if (totalTime < 20 * StreamingTagImpl.SECOND) {
                        tickFrequency = 10 * StreamingTagImpl.SECOND;
                    } else if (totalTime > 40 * StreamingTagImpl.SECOND) {
                        tickFrequency = 60 * StreamingTagImpl.SECOND;
                    }
                    long totalTimeEx = totalTime + tickFrequency;
                    // Total is capped at 60 s, so once it reaches 60 the interval stays 60 s.
                    if (totalTimeEx > 60 * StreamingTagImpl.SECOND) {
                        totalTimeEx = 60 * StreamingTagImpl.SECOND;
                    }

                    this.tagger.schedulePolling(totalTimeEx, tickFrequency);

                } else {
                    this.tagger.stopPolling();
                }
                handled = true;
                break;

            case 2:
                /**
                 * Si throttled request est différent. Traiter la throttled request
                 */
                if (this.tagger.throttledEvent != null && this.tagger.throttledEvent.getPlayState() != this.tagger.currentEvent.getPlayState()) {
                    EstatLogger.debug(String.format(Locale.getDefault(), "StreamingTagger( %d ) processing throttled Event( %s )", this.tagger.getId(), this.tagger.throttledEvent.getPlayState().name()));
                    this.tagger.enqueueEvent(this.tagger.throttledEvent);
                }
                this.tagger.clearThrottle();
                handled = true;
                break;

            default:
                break;
        }
        return handled;
    }
}
