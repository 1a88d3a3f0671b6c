package com.obvirio.liquidcinemasdk;

import android.view.Surface;

/**
 * Base of the two video backends, VideoExoPlayer and VideoMediaPlayer: the operations the
 * controller, the renderer and the fade and retry tasks call on whichever backend is in use.
 */
public abstract class VideoPlayer {

    /**
     * Prepares the given video and starts it; the backend reports readiness to the controller.
     */
    public abstract void load(String moviePath);

    /**
     * The surface the video is decoded into.
     */
    public abstract void setSurface(Surface surface);

    public abstract void start();

    public abstract void pause();

    /**
     * The position is given in milliseconds.
     */
    public abstract void seekTo(int msec);

    /**
     * Stops playback and drops the current player, so that the next load starts afresh.
     */
    public abstract void stop();

    /**
     * Releases the backend for good.
     */
    public abstract void release();

    public abstract boolean isPrepared();

    public abstract boolean isPlaying();

    public abstract void setVolume(float volume);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    /**
     * True from a change of the video size until clearVideoSizeChanged is called.
     */
    public abstract boolean hasVideoSizeChanged();

    /**
     * Until this is called, every check of hasVideoSizeChanged reports the same size change again.
     */
    public abstract void clearVideoSizeChanged();
}
