// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, a media player library that no registry serves).
// Buffering policy handed to the player factory (the platform player below buffers by itself).
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
