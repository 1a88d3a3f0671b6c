/*
 * Plays one video at a time through an ExoPlayer SimpleExoPlayer and reports its life cycle to a
 * VideoHelper. load builds a fresh player for each URL the helper resolves, picks an HLS or
 * extractor source from that URL, and reuses the surface last passed to setSurface. State
 * callbacks drive the helper: Ready hides the progress wheel, starts the next video in the events
 * helper and posts ResumeCheckRunnable, while Ended and errors report completion or not-found.
 * release marks the instance dead, after which load builds nothing and late callbacks release
 * again; stop only drops the current player.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSource.MediaPeriodId;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLDecoder;

/**
 * Acts as its own player, media source and video listener, so this one object receives every
 * callback from each player and source it builds.
 */
public final class VideoExoPlayer extends VideoPlayer implements Player.EventListener, MediaSourceEventListener, VideoListener {

    /**
     * Shared by all instances; the track selector and data source factory both measure bandwidth
     * through it.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private SimpleExoPlayer exoPlayer;
    private Activity activity;
    /**
     * The play-when-ready value saved at release and applied to the next player built; it starts
     * true.
     */
    private boolean shouldAutoPlay;
    private int videoWidth;
    private int videoHeight;
    VideoHelper helper;
    /**
     * Set by onPlayerError and cleared once load has prepared a source.
     */
    private boolean needsReprepare;
    private String mediaUrl;
    /**
     * Makes the Ready handling run once per load; load resets it to false.
     */
    private boolean videoReadyHandled = false;
    /**
     * True when the resolved URL does not start with http; buffering then skips
     * helper.enableInsertVr.
     */
    private boolean localSource = false;
    /**
     * Once true, load returns early and listener callbacks call release again; this class never
     * sets it back to false.
     */
    public boolean released = false;
    /**
     * A static cookie store that the constructor installs as the process-wide default; it accepts
     * cookies only from the server that set them.
     */
    private static final CookieManager cookieManager = new CookieManager();
    /**
     * -1 means no saved window; otherwise load seeks to this window at helper.resumeTime before
     * preparing.
     */
    private int resumeWindowIndex;
    /**
     * Raised by load and by size callbacks that report a new width or height; lowered only by
     * clearVideoSizeChanged.
     */
    private boolean videoSizeChanged = true;
    private Surface videoSurface;
    private DefaultDataSourceFactory dataSourceFactory;
    /**
     * Limits the live not-found message to once per load.
     */
    private boolean liveNotified = false;


    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public VideoExoPlayer(Activity act, VideoHelper helper0) {
        activity = act;
        videoWidth = 0;
        videoHeight = 0;
        helper = helper0;
        shouldAutoPlay = true;
        // Must follow the helper assignment above, because it writes helper.resumeTime.
        initResumeState();
        // Replaces the default cookie handler only when another one is installed, so repeated
        // construction does not reinstall it.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        // Every media source built in load fetches through this factory, which carries the shared
        // bandwidth meter.
        dataSourceFactory = new DefaultDataSourceFactory(activity, "ExoLcPlayer", bandwidthMeter);
    }
    /**
     * Rebuilds playback for a new file. It drops the current player, checks the source with the
     * helper and resolves the URL, then builds, prepares and starts a fresh player. It returns
     * quietly on a released instance, an invalid source or an empty URL, and any exception during
     * the build is only logged.
     */
    @Override
    public void load(String filename) {
        Log.d("VideoExoPlayer", "setupMediaPlayer() " + filename);
        mediaUrl = filename;
        // The old player is released here and the field is cleared, so the build block below
        // creates a new one.
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
        // After release the instance is dead. Setup must never recreate a player.
        if (released) return;
        // filename is kept in mediaUrl and checked here, but the URL that is played comes from
        // helper.resolveVideoUrl().
        if (!helper.isValidVideoSource(filename)) return;
        String videoLocationURL = helper.resolveVideoUrl();
        if (videoLocationURL == null || videoLocationURL.equals("")) return;

        if (exoPlayer == null && !released) {
            boolean playWhenReady = true;
            Log.d("VideoExoPlayer", "setupMediaPlayer() playWhenReady: "+playWhenReady);
            boolean needNewPlayer;
            try {
                // Per-load state is reset before the new source can report anything: Ready
                // handling runs again, the size counts as changed, and the live error can be shown
                // once more.
                videoReadyHandled = false;
                videoWidth = 0;
                videoHeight = 0;
                videoSizeChanged = true;
                liveNotified = false;
                // Anything that does not start with http, such as a file path, counts as local.
                localSource = videoLocationURL != null
                        && !videoLocationURL.startsWith("http");
                needNewPlayer = exoPlayer == null;
                if (needNewPlayer) {
                    DefaultTrackSelector trackSelector = new DefaultTrackSelector(bandwidthMeter);
                    DefaultRenderersFactory rf = new DefaultRenderersFactory(activity, null);
                    if (released) return;
                    exoPlayer = ExoPlayerFactory.newSimpleInstance(rf,
                            trackSelector,
                            new DefaultLoadControl());

                    // Listeners are attached before prepare, so no state or size callback from the
                    // new source is missed.
                    exoPlayer.addListener(this);
                    exoPlayer.addVideoListener(this);
                    // The last surface handed over is kept, so a player built again by load
                    // draws into it too.
                    if (videoSurface != null) {
                        Log.d("VideoExoPlayer", "preparePlayer - setting surface ");
                        exoPlayer.setVideoSurface(videoSurface);
                    }
                    exoPlayer.setPlayWhenReady(shouldAutoPlay);
                }
                // helper.fadeBranchingOn runs on each load that gets this far, before the source
                // is prepared.
                helper.fadeBranchingOn();
                if (needNewPlayer || needsReprepare) {
                    // A saved window means a resume: the seek happens first, and prepare is passed
                    // resetPosition false so that the seek is kept.
                    boolean haveStartPosition = resumeWindowIndex != -1;
                    if (haveStartPosition) {
                        // helper.resumeTime is the position in milliseconds within that window.
                        exoPlayer.seekTo(resumeWindowIndex, helper.resumeTime);
                    }
                    // The URL is decoded twice before parsing, which undoes two levels of
                    // percent-encoding.
                    Uri uri = Uri.parse(URLDecoder.decode(URLDecoder.decode(videoLocationURL, "UTF-8")));
                    Log.e("VideoExoPlayer", "videoLocationURL: "+uri);
                    String overrideExtension = null;
                    // overrideExtension is always null, so the content type is inferred from the
                    // URI alone.
                    int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
                            : Util.inferContentType('.' + overrideExtension);
                    MediaSource mediaSource;
                    // Any type other than the HLS and "Other" cases falls to default and throws;
                    // the catch below only logs it, which leaves the new player unprepared but set
                    // to play.
                    switch (type) {
                        case 2:
                            Log.d("VideoExoPlayer", "buildMediaSource() type: " + "HLS");
                            mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                                    .createMediaSource(uri);
                            break;
                        case 3:
                            Log.d("VideoExoPlayer", "buildMediaSource() type: Other");
                            mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                                    .createMediaSource(uri);
                            break;

                        default: {
                            Log.d("VideoExoPlayer", "buildMediaSource() type: " + "Default - should not happen");
                            throw new IllegalStateException("Unsupported type: " + type);
                        }
                    }
                    // new Handler() binds to the calling thread's Looper, so load must run on a
                    // thread that has one; source events are delivered there.
                    mediaSource.addEventListener(new Handler(), this);
                    // resetPosition is false exactly when a start position was seeked to above.
                    exoPlayer.prepare(mediaSource, !haveStartPosition , false);
                    needsReprepare = false;
                }
                // Playback is requested here whatever shouldAutoPlay set on the player above.
                exoPlayer.setPlayWhenReady(true);
            } catch (Exception e) {
                Log.e("VideoExoPlayer", "preparePlayer() error: " + e.getMessage());
            }
        }
    }

    /**
     * Passing null detaches the surface from the current player and leaves later players without
     * one.
     */
    @Override
    public void setSurface(Surface surface) {
        Log.d("VideoExoPlayer", "setSurface() surface null?: " + (surface==null) + "  exoPlayer null?: " + (exoPlayer == null));
        // The surface is held for the players that load builds later.
        videoSurface = surface;
        if (exoPlayer != null)
            exoPlayer.setVideoSurface(surface);
    }

    /**
     * Sets released before anything else, so callbacks that arrive during teardown take the
     * release path. It then saves play-when-ready and the current window for a later resume,
     * detaches this listener and frees the player. Each stage swallows its own exceptions, so the
     * player is still freed even if saving state fails; a second call only sets the flag and logs.
     */
    @Override
    public void release() {
        released = true;

        Log.d("VideoExoPlayer", "releasePlayer()");
        if (exoPlayer != null) {
            try {
                shouldAutoPlay = exoPlayer.getPlayWhenReady();
                Log.d("VideoExoPlayer", "releasePlayer() - shouldAutoPlay:"+shouldAutoPlay);
                updateResumePosition();
                exoPlayer.removeListener(this);
            } catch (Exception ignored) {}
            try {
                exoPlayer.release();
                exoPlayer = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Resume state and the released flag are left as they are.
     */
    @Override
    public void stop() {
        // Unlike release, the instance stays usable: load builds a new player.
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    /**
     * Saves only the window index; load takes the position within that window from
     * helper.resumeTime.
     */
    private void updateResumePosition() {
        Log.d("VideoExoPlayer", "updateResumePosition()");
        if (exoPlayer != null) {
            resumeWindowIndex = exoPlayer.getCurrentWindowIndex();
        }
    }

    /**
     * Clears the saved window so load prepares from the default position. Setting
     * helper.resumeTime to 1 rather than 0 makes ResumeCheckRunnable set pendingResume instead of
     * ending the branching fade.
     */
    private void initResumeState() {
        resumeWindowIndex = -1;
        helper.resumeTime = 1;
    }

    /**
     * Stays true until clearVideoSizeChanged is called; load and onVideoSizeChanged can raise it
     * again.
     */
    @Override
    public boolean hasVideoSizeChanged() {
        return videoSizeChanged;
    }
    @Override
    public void clearVideoSizeChanged() {
        videoSizeChanged = false;
    }

    /**
     * Ignored while no player exists, such as before load or after stop or release.
     */
    @Override
    public void setVolume(float v) {
        if (exoPlayer!=null) exoPlayer.setVolume(v);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        new StringBuilder().append("                                                                                onVideoSizeChanged() w: ").append(width).append(" h:").append(height);
        Log.d("VideoExoPlayer", "onVideoSizeChanged() w: " + width + " h:" + height);
        // The flag is only raised here, never lowered: 1920x1080 followed by 1920x1080 leaves it
        // as it was, while 1920x1080 followed by 1920x960 raises it.
        if (videoWidth != width) {
            videoSizeChanged = true;
        } else {
            if (videoHeight != height) {
                videoSizeChanged = true;
            }
        }

        videoWidth = width;
        videoHeight = height;
    }

    @Override
    public void onRenderedFirstFrame() {
        Log.d("VideoExoPlayer", "onRenderedFirstFrame()  ");
    }

    @Override
    public boolean isPlaying() {
        // Reports the play-when-ready request, not actual rendering, so it is also true while
        // buffering.
        return  exoPlayer != null
                && exoPlayer.getPlayWhenReady();
    }
    /**
     * True as soon as a player object exists, even before its source is ready or when prepare
     * failed in load.
     */
    @Override
    public boolean isPrepared() {
        return exoPlayer!=null;
    }

    /**
     * ExoPlayer reports an unknown duration as a negative value; in that case both the position
     * and the duration read as 0.
     */
    @Override
    public int getCurrentPosition() {
        if (exoPlayer == null) return 0;
        return exoPlayer.getDuration() < 0 ? 0 : (int) exoPlayer.getCurrentPosition();
    }
    @Override
    public int getDuration() {
        if (exoPlayer == null) return 0;
        return exoPlayer.getDuration() < 0 ? 0 : (int) exoPlayer.getDuration();
    }
    /**
     * Width and height stay 0 until the first size callback after load.
     */
    @Override
    public int getVideoWidth() {
        return videoWidth;
    }
    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * start and pause only set play-when-ready, and they do nothing before load has built a
     * player.
     */
    @Override
    public void start() {
        Log.d("VideoExoPlayer", "resume() ");
        if( exoPlayer != null ) {
            exoPlayer.setPlayWhenReady( true );
        }
    }
    @Override
    public void pause() {
        Log.d("VideoExoPlayer", "pause() ");
        if( exoPlayer != null ) {
            exoPlayer.setPlayWhenReady( false );
        }
    }
    @Override
    public void seekTo(int msec) {
        Log.d("VideoExoPlayer", "seekTo() "+msec);
        // Cap the position between zero and the duration.
        long positionMs = 0;
        // Example: with duration 60000, seekTo(-20) goes to 0 and seekTo(90000) goes to 60000.
        if (exoPlayer != null && exoPlayer.getDuration() >= 0) positionMs = Math.min(Math.max(0, msec), getDuration());
        if( exoPlayer != null ) {
            exoPlayer.seekTo( positionMs );
        }
    }

    /**
     * Timeline and track changes are only logged.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Log.d("VideoExoPlayer", "_____ onTimelineChanged() ");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.d("VideoExoPlayer", "_____ onTracksChanged() ");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d("VideoExoPlayer", "_____ onLoadingChanged() ");
        // Listener callbacks can still arrive after release. Releasing again clears the
        // player that is still held.
        if (released) {
            release();
            return;
        }
    }

    /**
     * Turns ExoPlayer state changes into helper calls, and hands control to release instead once
     * the instance is dead. Ready runs the start-of-playback work, Idle and the default case call
     * disableInsertVr, Buffering calls enableInsertVr for remote sources, and Ended can report
     * completion.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (released) {
            release();
            return;
        }
        String stateString;
        switch (playbackState) {
            case 3: {
                stateString = "Ready";
                // These two calls run on every Ready state, before the once-per-load check.
                if (helper.sdkEventsHelper != null) {
                    helper.sdkEventsHelper.stopVideoReinitialize();
                }
                helper.disableInsertVr();
                Log.d("VideoExoPlayer", "handleVideoReady() ");
                int duration = getDuration();
                // Repeat Ready states are skipped once handled, but only when the duration is
                // known to be over 1 ms; with a duration of 0, the whole block runs again on each
                // Ready.
                if (videoReadyHandled && duration > 1) {
                    break;
                }
                videoReadyHandled = true;
                helper.setProgressWheelVisible(false);
                if (helper.sdkEventsHelper != null) {
                    helper.sdkEventsHelper.startNextVideo();
                }
                if (!helper.isFinishing) {
                    if (helper.sdkEventsHelper != null) {
                        helper.sdkEventsHelper.setBufferingReticle(false);
                    }
                    // A saved position at or past the end leaves nothing to play: resumeTime 95000
                    // with duration 90000 clears resumeTime and reports completion instead of
                    // resuming.
                    if (helper.resumeTime > 0 && exoPlayer != null && duration > 1 && helper.resumeTime >= duration) {
                        Log.i("VideoExoPlayer", "handleVideoReady: PausedPosition:" + helper.resumeTime + " videoTotalTime: " + duration);
                        Log.e("VideoExoPlayer", "handleVideoReady() trying to seek beyond the video length");
                        helper.resumeTime = 0;
                        helper.onVideoComplete();
                    } else {
                        // Otherwise ResumeCheckRunnable runs 100 ms later on this thread's Looper.
                        new Handler().postDelayed(new ResumeCheckRunnable(this), 100L);
                    }
                    // This and playStartTime are set on both paths above, including right after
                    // onVideoComplete.
                    helper.enableInsertVr();
                    helper.playStartTime = System.currentTimeMillis();
                    try {
                        // onPlaybackStarted fires only if play-when-ready is still set, so a
                        // player paused before Ready reports no start.
                        if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                            helper.onPlaybackStarted();
                        }
                    } catch (Exception ignored) {}
                }
                break;
            }
            case 1:
                stateString = "Idle";
                helper.disableInsertVr();
                break;
            case 2:
                stateString = "Buffering";
                // helper.enableInsertVr runs on buffering only for remote sources.
                if( !localSource ) {
                    helper.enableInsertVr();
                }
                break;
            case 4:
                stateString = "Ended";
                helper.disableInsertVr();
                // Completion needs the position to be within 1 s of helper.totalDuration, a total
                // over 1 and a project type other than live: position 89500 with totalDuration
                // 90000 counts, but 85000 does not.
                if (exoPlayer.getCurrentPosition()+1000 >= helper.totalDuration && helper.totalDuration>1 && !"live".equals(VideoHelper.mProjectType)) {
                    helper.onVideoComplete();
                }
                break;
            default:
                stateString = "None - default";
                helper.disableInsertVr();
                break;
        }
        new StringBuilder().append("                                                                                onPlayerStateChanged: ").append(
                stateString);
        Log.d("VideoExoPlayer", "***** onPlayerStateChanged: " +stateString +
                "  playWhenReady: " + playWhenReady+" total: "+helper.totalDuration);
    }

    /**
     * Repeat, shuffle, discontinuity and playback-parameter changes are ignored.
     */
    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    /**
     * Routes errors by their cause chain. Three recognised decoding or format failures go to
     * helper.postUiAction, while anything else shows the online not-found message on the UI
     * thread. In either case the next load prepares a source again, and a live stream that fell
     * behind its window is reloaded from the start.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        Log.d("VideoExoPlayer", "onPlayerError() " + e.getMessage());
        // The three checks, in order: a nested cause with a fixed error message, a direct cause
        // whose message starts with the no-extractor text, and a nested cause reporting a
        // particular decoder init failure.
        if (e !=null && e.getCause()!=null && e.getCause().getCause()!=null && e.getCause().getCause().getMessage()!=null && e.getCause().getCause().getLocalizedMessage().equals("Error 0xffffffed") ||
                e !=null && e.getCause()!=null && e.getCause().getMessage()!=null && e.getCause().getMessage().startsWith("None of the available extractors") ||
            e !=null && e.getCause()!=null && e.getCause().getCause()!=null && e.getCause().getCause().getMessage()!=null
                && e.getCause().getCause().getMessage().contains("Decoder init failed: OMX.qcom.video.decoder.avc")) {
            helper.postUiAction();
        } else {
            Log.d("VideoExoPlayer", "onPlayerError() and exist");
            // showVideoNotFound is called directly on the main thread; from any other thread it is
            // posted through OnlineFallbackRunnable.
            if (Looper.myLooper() == Looper.getMainLooper())
                helper.showVideoNotFound("online");
            else
                activity.runOnUiThread(new OnlineFallbackRunnable(this));
        }
        needsReprepare = true;
        // The stream's live position has slid out of the available window, so the saved window is
        // cleared and load restarts the stored URL at the default position.
        if (isBehindLiveWindow(e)) {
            initResumeState();
            if (mediaUrl != null) load(mediaUrl);
        } else {
            // Other errors keep the current window index for a later resume.
            updateResumePosition();
        }
    }

    /**
     * Walks the cause chain of a source error, looking for BehindLiveWindowException; any other
     * error type returns false at once. A source error's cause is an IOException, which the cast
     * relies on.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) return false;
        Assertions.checkState(e.type == ExoPlaybackException.TYPE_SOURCE);
        for (Throwable cause = (IOException) e.getCause(); cause != null; cause = cause.getCause()) {
            if (cause instanceof BehindLiveWindowException) return true;
        }
        return false;
    }
    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * Every processed seek, whoever started it, calls helper.resumeDeferred().
     */
    @Override
    public void onSeekProcessed() {
        new StringBuilder().append("onSeekProcessed() ").append(
                this.getCurrentPosition());
        helper.resumeDeferred();
    }

    //LOAD EVENTS-------------------------

    @Override
    public void onMediaPeriodCreated(int windowIndex, MediaPeriodId mediaPeriodId) {

    }

    /**
     * Media period, reading and load progress events are received but ignored; among the source
     * events, only onLoadError acts.
     */
    @Override
    public void onMediaPeriodReleased(int windowIndex, MediaPeriodId mediaPeriodId) {

    }

    @Override
    public void onReadingStarted(int windowIndex, MediaPeriodId mediaPeriodId) {

    }

    @Override
    public void onLoadStarted(int windowIndex, @Nullable MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {

    }

    @Override
    public void onLoadCompleted(int windowIndex, @Nullable MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {

    }

    @Override
    public void onLoadCanceled(int windowIndex, @Nullable MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData) {

    }

    /**
     * Only live projects react: the first load error after a load shows the live not-found
     * message, and liveNotified holds back repeats until the next load resets it.
     */
    @Override
    public void onLoadError(int windowIndex, @Nullable MediaPeriodId mediaPeriodId, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        Log.d("VideoExoPlayer", "onLoadCanceled() ");
        if ("live".equals(VideoHelper.mProjectType) && !liveNotified) {
            liveNotified = true;
            helper.showVideoNotFound("live");
        }
    }

    /**
     * Upstream discards and format changes are ignored as well.
     */
    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaPeriodId mediaPeriodId, MediaSourceEventListener.MediaLoadData mediaLoadData) {

    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaPeriodId mediaPeriodId, MediaSourceEventListener.MediaLoadData mediaLoadData) {

    }
}
