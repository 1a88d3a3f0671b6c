/*
 * Position callback for the streaming tagger that always reports the fixed position given at
 * construction, whatever playback does afterwards.
 */
package com.obvirio.liquidcinemasdk;

import fr.evdevio.mesure.library.android.EstatStreamingTagger;

final class PositionCallbackImpl implements EstatStreamingTagger.PositionCallback {
    private int position;

    PositionCallbackImpl(int position) {
        super();
        this.position = position;
    }

    @Override
    public final int getPosition() {
        return position;
    }
}
