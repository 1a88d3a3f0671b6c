// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, a media player library that no registry serves).
// How the media sources fetch data: here, the user agent of their HTTP requests.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
        // The context and the listener are ignored here, while ExoPlayer's uses both.
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
