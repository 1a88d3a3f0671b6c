// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, a media player library that no registry
// serves): SimpleExoPlayer hands the work to the platform's android.media.MediaPlayer and reports
// its progress the way ExoPlayer does: the player states (idle, buffering, ready, ended) with the
// play-when-ready flag, video size changes, processed seeks and errors. Listener calls arrive on
// the thread that prepared the player.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Context context;
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private BaseMediaSource mediaSource;
    private Surface surface;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private boolean prepared;
    private long pendingPositionMs = C.TIME_UNSET;
    private float volume = 1.0f;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady && playbackState != STATE_ENDED) {
                mediaPlayer.start();
            } else if (!playWhenReady && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    /** Loads the source; resetPosition drops a position set by seekTo before. */
    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        // resetState is never read here, whereas ExoPlayer's prepare also drops the timeline and
        // manifest of the earlier source when it is true.
        releaseMediaPlayer();
        if (resetPosition) {
            pendingPositionMs = C.TIME_UNSET;
        }
        mediaSource = (BaseMediaSource) source;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> onPrepared(player));
        player.setOnCompletionListener(mp -> setState(STATE_ENDED));
        player.setOnErrorListener((mp, what, extra) -> onError(new IOException("MediaPlayer error " + what + ", " + extra)));
        player.setOnInfoListener((mp, what, extra) -> onInfo(what));
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (VideoListener listener : videoListeners) {
                // Rotation is always 0 and the pixel ratio always 1.0 here, whereas ExoPlayer
                // passes the format's unapplied rotation and pixel aspect ratio.
                listener.onVideoSizeChanged(width, height, 0, 1.0f);
            }
        });
        player.setOnSeekCompleteListener(mp -> {
            for (Player.EventListener listener : listeners) {
                listener.onSeekProcessed();
            }
        });
        try {
            player.setDataSource(context, mediaSource.getUri(), mediaSource.getRequestHeaders());
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setVolume(volume, volume);
            player.prepareAsync();
            setState(STATE_BUFFERING);
        } catch (IOException | RuntimeException e) {
            onError(e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }

    public void seekTo(long positionMs) {
        seekTo(0, positionMs);
    }

    /** This player plays one window, so the window index is not used. */
    public void seekTo(int windowIndex, long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        } else {
            pendingPositionMs = positionMs;
        }
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    /** The duration in ms, or C.TIME_UNSET while it is not known. */
    public long getDuration() {
        if (!prepared) {
            return C.TIME_UNSET;
        }
        int duration = mediaPlayer.getDuration();
        return duration <= 0 ? C.TIME_UNSET : duration;
    }

    public long getCurrentPosition() {
        if (prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return pendingPositionMs == C.TIME_UNSET ? 0 : pendingPositionMs;
    }

    public void release() {
        releaseMediaPlayer();
        listeners.clear();
        videoListeners.clear();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playbackState = STATE_IDLE;
    }

    private void onPrepared(MediaPlayer player) {
        if (player != mediaPlayer) {
            return;
        }
        prepared = true;
        if (pendingPositionMs != C.TIME_UNSET) {
            player.seekTo((int) pendingPositionMs);
            pendingPositionMs = C.TIME_UNSET;
        }
        if (playWhenReady) {
            player.start();
        }
        setState(STATE_READY);
    }

    private boolean onInfo(int what) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setState(STATE_READY);
        } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            for (VideoListener listener : videoListeners) {
                listener.onRenderedFirstFrame();
            }
        }
        return false;
    }

    private boolean onError(IOException error) {
        prepared = false;
        playbackState = STATE_IDLE;
        if (mediaSource != null) {
            mediaSource.dispatchLoadError(error);
        }
        ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
        // As in ExoPlayer, the player error reaches the listeners after the load error.
        new Handler().post(() -> {
            for (Player.EventListener listener : listeners) {
                listener.onPlayerError(exception);
            }
        });
        return true;
    }

    private void setState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
