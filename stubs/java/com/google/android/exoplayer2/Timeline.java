// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, a media player library that no registry serves).
// The timeline handed to Player.EventListener.onTimelineChanged (this stand-in reports none).
package com.google.android.exoplayer2;

public class Timeline {
}
