// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, a media player library that no registry serves).
// Track choice handed to the player factory (the platform player below chooses by itself).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class DefaultTrackSelector {

    public DefaultTrackSelector(DefaultBandwidthMeter bandwidthMeter) {
    }
}
