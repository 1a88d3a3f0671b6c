// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, a media player library that no registry serves).
// Bandwidth estimate shared by the track selector and the data sources (the platform player
// below measures by itself).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
