// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, a media player library that no registry serves).
// A piece of media the player can prepare; listeners hear about its loads.
package com.google.android.exoplayer2.source;

import android.os.Handler;

public interface MediaSource {

    /** Identifies a period of the media (this stand-in plays one period). */
    final class MediaPeriodId {
    }

    void addEventListener(Handler handler, MediaSourceEventListener eventListener);
}
