// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, a media player library that no registry serves).
// Speed and pitch handed to Player.EventListener.onPlaybackParametersChanged (this stand-in plays
// at normal speed and reports no change).
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
