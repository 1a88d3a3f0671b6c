// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, a media player library that no registry serves).
// Holds the context the player plays in.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    final Context context;

    /**
     * The DRM session manager is dropped here, while the library hands it to its renderers.
     */
    public DefaultRenderersFactory(Context context, Object drmSessionManager) {
        this.context = context;
    }
}
