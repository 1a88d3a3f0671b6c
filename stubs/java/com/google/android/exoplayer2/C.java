// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, a media player library that no registry serves).
// Constants the player and Util use.
package com.google.android.exoplayer2;

public final class C {
    /** A time or duration that is not known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** Content types that Util.inferContentType reports. */
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private C() {
    }
}
