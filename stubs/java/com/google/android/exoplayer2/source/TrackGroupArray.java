// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, a media player library that no registry serves).
// The tracks handed to Player.EventListener.onTracksChanged (this stand-in reports none).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
