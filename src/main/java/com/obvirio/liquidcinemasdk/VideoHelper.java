/*
 * Plays one item of a linear project as a set of branch videos and still-image branches, for both
 * flat-screen and VR viewing. The flow starts in startMovie, which requests audio focus and runs
 * initializeVideo. That picks the entry branch from the item's branch list and starts a
 * DownloadResourcesTask. onActivityStart then calls loadVideoOrStill to load the player. Position
 * updates arrive in updateCurrentMediaTimePosition, either from the player or from the
 * still-branch timer. That method drives duration, time display, camera perspective and
 * end-of-video handling. Branch jumps from actions, back behaviours and the return stack go
 * through playAnotherBranchVideo, and the static IS_VR_ON flag selects VR or flat UI paths
 * throughout.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import com.obvirio.liquidcinemasdk.data.LcResourceInfo;
import com.obvirio.liquidcinemasdk.events.Action;
import com.obvirio.liquidcinemasdk.events.BackButtonBehaviour;
import com.obvirio.liquidcinemasdk.events.BranchTo;
import com.obvirio.liquidcinemasdk.events.FPMode;
import com.obvirio.liquidcinemasdk.events.OnComplete;
import com.obvirio.liquidcinemasdk.events.ReturnBehaviour;
import com.cybera.TBAudioEngine.TBAudioAsset;
import com.cybera.TBAudioEngine.TBAudioEngine;
import com.cybera.TBAudioEngine.TBSpatDecoder;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.Timer;
import com.liquidcinemavr.arte360daydream.R;

/**
 * Implements the MediaControllerBase control callbacks (seek, play/pause, rotate, VR, up-next) and
 * logs audio focus changes. It holds every piece of per-item and per-branch playback state in the
 * fields below.
 */
@SuppressWarnings("deprecation")
public final class VideoHelper extends MediaControllerBase implements AudioManager.OnAudioFocusChangeListener {

    public static boolean IS_SKIP_ROTATE_TO_PLAY;
    /**
     * Static copy of the current item's type, written at the end of initializeVideo.
     */
    public static String mProjectType;
    /**
     * Static VR flag shared by all instances; only setVrMode writes it, and most UI methods branch
     * on it to choose between flat controls and VR equivalents.
     */
    public static boolean IS_VR_ON;
    /**
     * Known duration in milliseconds; setMovieDuration only ever raises it, and releaseVideo and
     * resetState put it back to 0 so the next item re-derives it.
     */
    protected int totalDuration;
    protected ConstantLc.VideoType videoType;
    /**
     * Renderer bridge; startMovie, playVideo and setVrMode dereference it without a null check, so
     * it must be assigned before they run.
     */
    public VideoRenderer sdkEventsHelper;
    String resourceFolder;
    String resourceFolderPath;
    TBSpatDecoder spatDecoder;
    /**
     * Index into ConstantLc.mLinearItems of the item being played; the "up next" title uses the
     * following index, wrapping to 0.
     */
    protected int currentItemIndex;
    boolean isVisualTimecode = false;
    boolean isLocalVideo;
    protected String jsonPath;
    protected LcResourceInfo resourceInfo = null;
    private boolean isRotateEnabled = true;
    protected LcProjectInfo projectInfo = null;
    private boolean isPlayNextRequested = false;
    /**
     * Primary video source; loadVideoOrStill turns "" into null so an empty and a missing source
     * take the same not-found path.
     */
    String videoUrl = "";
    String backupVideoUrl = "";
    /**
     * A still branch shows a background image with looping sound, and its clock is stillElapsedMs
     * advanced by a timer instead of a player position.
     */
    protected boolean isStillBranch = false;
    /**
     * Whether the still-branch clock advances; playVideo sets it and pauseVideo clears it.
     */
    private boolean isStillPlaying = false;
    protected boolean wasStillBranch = false;
    /**
     * Length of a still branch in milliseconds, taken from the resource's video_duration;
     * updateCurrentMediaTimePosition raises totalDuration to it.
     */
    private int stillDuration;
    private String currentBranchId;
    boolean isBranchingFade = false;
    boolean isBranchingSoundOn = false;
    protected long playStartTime;
    private String entryBranchId;
    protected boolean isSessionPending = false;
    /**
     * Set when the user switches to VR from the flat UI; the player stays paused until
     * handleBackButton or onVrToggled clears it and resumes.
     */
    boolean isInsertVrPending = false;
    List<Action> branchActions;
    List<BackButtonBehaviour> backButtonBehaviours;
    List<ReturnBehaviour> returnBehaviours;
    List<String> branchTargets = null;
    /**
     * Return points (branch id and position in milliseconds) pushed before jumping to another
     * branch and popped by popBranchBack on back.
     */
    private Stack<BranchTo> branchStack = new Stack<>();
    OnComplete onCompleteInfo = null;
    String videoTitle = null;
    private Timer hideMediaControlTimer;
    private Timer hideInsertVrTimer;
    private Timer stillFrameTimer;
    /**
     * Total milliseconds played, summed by accumulatePlayTime each time playback pauses.
     */
    private long playTimeMs;
    private MediaPlayer stillSoundPlayer;
    /**
     * Still-sound position saved in onActivityPause and used once by onActivityResume, then reset
     * to 0.
     */
    private int pausedPosition = 0;
    boolean isDownloadedVideo = false;
    /**
     * Position in milliseconds to seek to on the next resume, return or branch start; actions and
     * back behaviours convert their frame values into it.
     */
    public int resumeTime = 0;
    /**
     * Camera perspective to apply after the next seek; null means none, and applyAction then also
     * zeroes resumeTime.
     */
    private FPMode fpMode = null;
    private boolean isFpReturnPending = false;
    private boolean isFpModePending = false;
    /**
     * When set together with isFpModePending, the next position update applies fpMode to the
     * camera and clears this flag, so the camera is set once per seek.
     */
    private boolean isFpApplyPending = false;
    /**
     * Camera angles captured just before a branch jump; FPMode 1 restores them in the new branch.
     */
    private float savedHRot = 0.0F;
    private float savedVRot = 0.0F;
    private boolean isSkipEventsPending = false;
    private VideoMediaPlayer mediaPlayer;
    private VideoExoPlayer exoPlayer;
    private boolean isExoPlayerMode = false;
    private boolean isVideoDestroyed = false;
    boolean isPlaybackStarted = false;
    private boolean isFromDeepLink = false;
    private boolean wasPlayingOnPause;
    private AudioManager audioManager = null;
    /**
     * Last whole second processed by updateCurrentMediaTimePosition; -1 forces the next update to
     * refresh the duration and time display.
     */
    private int lastSecond = -1;
    private long lastSeekTime = 0L;
    private boolean isAlertShown = false;
    /**
     * Set by reloadVideoUrl so resolveVideoUrl moves on to the backup source.
     */
    private boolean isUrlFallback = false;
    private boolean isUrlChecked = false;
    /**
     * Still-branch clock in milliseconds, written by the timer thread through updateFrameTime and
     * by seekTo; both are synchronized on this helper.
     */
    private volatile int stillElapsedMs = 0;
    private long lastFrameTimeMs = 0L;
    /**
     * First position seen while a streaming session is pending; a later, larger position means
     * playback moved, and the buffering indicator is hidden.
     */
    private int startFrame = 0;
    /**
     * 0 while playback is healthy; showErrorDialog stores the dialog's code (-2 not found, -4
     * unsupported). A non-zero value stops onActivityStart from reloading and makes finishActivity
     * report RESULT_CANCELED.
     */
    private int errorCode = 0;
    /**
     * Returned to the caller in the result intent: finishToNextActivity sets 1, while goBackOrExit
     * and exitApp set 2.
     */
    private int resultCode = 2;
    boolean isResumed = false;
    protected String stillBranchPath = "";
    protected boolean useHeatmap = false;
    private volatile int currentFrame = 0;
    private boolean isReleased = false;
    volatile boolean isPaused = false;
    int lastIndex = -1;
    boolean isControlsShown = false;
    public boolean isFinished = false;
    protected boolean pendingResume = false;
    protected volatile boolean isFinishing = false;
    /**
     * Accelerometer listener, registered in onActivityStart and unregistered in onActivityStop.
     */
    private SensorEventListener sensorEventListener = new ShakeDetector(this);

    /**
     * Creates the player right away through getVideoPlayer; sdkEventsHelper is not set here and
     * must be assigned before startMovie.
     */
    public VideoHelper(Activity activity, VideoActivityInterface videoActivityInterface) {
        this.activity = activity;
        this.videoInterface = videoActivityInterface;
        this.isExoPlayerMode = true;
        getVideoPlayer();
        initViews();
    }

    /**
     * A true value marks the source as downloaded. initializeVideo resets videoType to UNKNOWN, so
     * this type only lasts until the next startMovie; isLocalVideo itself stays and is read by
     * initFromResource.
     */
    public final void setLocalVideo(boolean value) {
        Log.i("VideoHelper", "setIsLocalVideo: " + value);
        this.isLocalVideo = value;
        if (value) {
            this.videoType = ConstantLc.VideoType.DOWNLOADED;
        }
    }

    final void setFromDeepLink(boolean value) {
        isFromDeepLink = value;
    }

    /**
     * Playback has begun; the retry watchdog of PlayCheckClickListener stops on this.
     */
    final void onPlaybackStarted() {
        isPlaybackStarted = true;
    }

    /**
     * Stores the flag and pushes it to both the renderer's subtitle state and the CC overlay
     * colour; any exception, such as a missing renderer, is swallowed.
     */
    protected final void applyRotate(boolean value) {
        try {
            this.isRotateEnabled = value;
            this.sdkEventsHelper.setSubtitleEnabled(this.isRotateEnabled);
            setCcOverlayColor(this.isRotateEnabled);
        } catch (Exception ignored) {
        }
    }

    /**
     * Each extra is read in its own try block, so a failed license check does not stop json_path
     * and useHeatmap from loading. initializeVideo later overwrites both from the project item.
     */
    protected final void loadIntentExtras(Intent intent) {
        try {
            String serialKey = intent.getStringExtra("serial_key");
            LicenseValidator licenseValidator = new LicenseValidator();
            licenseValidator.checkLicense(serialKey, activity.getApplicationContext().getPackageName());
        } catch (Exception e) {
            String message = "failed to create resource folder: " + e.getMessage();
            if (Log.isLoggable("LiquidCinema", 5)) {
                Log.w("LiquidCinema/" + "VideoHelper", message);
            }
        }
        try {
            this.jsonPath = intent.getStringExtra("json_path");
        } catch (Exception e) {
            Log.e("VideoHelper", "failed to create resource folder: " + e.getMessage());
        }
        try {
            // useHeatmap defaults to true when the extra is absent.
            useHeatmap = intent.getBooleanExtra("useHeatmap", true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs from startMovie under the helper's lock. It resets per-item state, applies the current
     * VR flag, loads item currentItemIndex and selects its entry branch, then starts the resource
     * download and reports the video-create analytic.
     */
    private void initializeVideo() {
        Log.e("VideoHelper", "initializeVideo()");
        resumeTime = 0;
        fpMode = null;
        isFpReturnPending = false;
        videoType = ConstantLc.VideoType.UNKNOWN;
        playTimeMs = 0;
        try {
            setVrMode(IS_VR_ON);
        } catch (Exception e) {
            Log.e("VideoHelper", "initLcProjectInfo::enableVrMode() " + e.getMessage());
        }

        // Outside any try block, so a null ConstantLc.mLinearItems or an out-of-range
        // currentItemIndex throws here.
        resourceFolderPath = VideoQualityUtils.getResourceDir(activity, ConstantLc.mLinearItems.get(currentItemIndex).id);

        boolean isItemLoaded = true;
        try {
            projectInfo = ConstantLc.mLinearItems.get(currentItemIndex);
            resourceFolder = VideoQualityUtils.findDownloadedFile(activity, projectInfo.id);
            useHeatmap = projectInfo.useHeatmap;
            jsonPath = projectInfo.projectUrl;
            if (ConstantLc.mLinearItems != null && ConstantLc.mLinearItems.size() > 0) {
                // Wraps around: with 3 items and currentItemIndex 2, nextIndex becomes 3 and then
                // 0, so the first item is announced as up next.
                int nextIndex = currentItemIndex + 1;
                if (nextIndex >= ConstantLc.mLinearItems.size()) {
                    nextIndex = 0;
                }
                String title = ConstantLc.mLinearItems.get(nextIndex).titles;
                setUpNextTitleText(title);
                sdkEventsHelper.setNextMovieTitle(title);
            }
        } catch (Exception ignored) {
            Log.e("VideoHelper", "initLcProjectInfo() get mItems error");
            isItemLoaded = false;
        }
        // The branch list is only read when the project item could be loaded
        if (isItemLoaded) {
            // Stays -1 only for a null or empty branch list; in that case no branch is initialised
            // below.
            int entryIndex = -1;
            try {
                if (projectInfo.branchVideoInfos == null) {
                    Log.e("VideoHelper", "initLcProjectInfo() branchVideoInfo is null");
                } else if (projectInfo.branchVideoInfos.size() == 0) {
                    Log.e("VideoHelper", "initLcProjectInfo() branchVideoInfo is null");
                } else if (projectInfo.branchVideoInfos.size() == 1) {
                    projectInfo.branchVideoInfos.get(0).isEntryVideo = true;
                    entryIndex = 0;
                    new StringBuilder("initLcProjectInfo() branchVideoInfo - Entry: ").append(projectInfo.branchVideoInfos.get(0).isEntryVideo).append(" id: ").append(projectInfo.branchVideoInfos.get(0).branchId).append(" Title: ").append(projectInfo.branchVideoInfos.get(0).video_title);
                    new StringBuilder("initLcProjectInfo() branchVideoInfo - Entry: ").append(projectInfo.branchVideoInfos.get(0).isEntryVideo).append(" id: ").append(projectInfo.branchVideoInfos.get(0).branchId).append(" Title: ").append(projectInfo.branchVideoInfos.get(0).video_title).append(" event_json: ").append(projectInfo.branchVideoInfos.get(0).eventJson);
                } else {
                    int i = 0;
                    entryIndex = -1;
                    boolean isEntryFound = false;
                    boolean isMultipleEntry = false;
                    boolean isMissingBranchId = false;
                    // Scans until the end of the list, a second entry flag, or a branch with no
                    // id, whichever comes first. For [A entry, B without id, C entry], it stops at
                    // B with entryIndex 0 and isMissingBranchId set, and C is never checked.
                    while (true) {
                        if (i >= projectInfo.branchVideoInfos.size()) {
                            break;
                        }
                        new StringBuilder("initLcProjectInfo() branchVideoInfo - Entry: ").append(projectInfo.branchVideoInfos.get(i).isEntryVideo).append(" id: ").append(projectInfo.branchVideoInfos.get(i).branchId).append(" Title: ").append(projectInfo.branchVideoInfos.get(i).video_title);
                        new StringBuilder("initLcProjectInfo() branchVideoInfo - Entry: ").append(projectInfo.branchVideoInfos.get(i).isEntryVideo).append(" id: ").append(projectInfo.branchVideoInfos.get(i).branchId).append(" Title: ").append(projectInfo.branchVideoInfos.get(i).video_title).append(" event_json: ").append(projectInfo.branchVideoInfos.get(i).eventJson);
                        if (projectInfo.branchVideoInfos.get(i).isEntryVideo) {
                            if (isEntryFound) {
                                isMultipleEntry = true;
                                break;
                            } else {
                                entryIndex = i;
                                isEntryFound = true;
                            }
                        }
                        if (projectInfo.branchVideoInfos.get(i).branchId == null || projectInfo.branchVideoInfos.get(i).branchId.equals("")) {
                            isMissingBranchId = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                    // Any validation error is logged, but a previously found entry index is kept
                    // and playback still starts.
                    if (!isEntryFound || isMultipleEntry || isMissingBranchId) {
                        if (!isEntryFound) {
                            Log.e("VideoHelper", "'Error: video_info' does not contain one 'isEntryVideo=true' in the list");
                        }
                        if (isMultipleEntry) {
                            Log.e("VideoHelper", "'Error: video_info' contains more than one 'isEntryVideo=true' in the list");
                        }
                        if (isMissingBranchId) {
                            Log.e("VideoHelper", "'Error: video_info' contains undefined branchId in the list: 'branchId=null' or 'branchId=(empty)'");
                        }
                        // Without a marked entry video the first branch is used
                        if (entryIndex == -1) {
                            entryIndex = 0;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // entryBranchId is kept separately from currentBranchId so later jumps can return to
            // the entry branch.
            if (entryIndex >= 0) {
                entryBranchId = projectInfo.branchVideoInfos.get(entryIndex).branchId;
                currentBranchId = projectInfo.branchVideoInfos.get(entryIndex).branchId;
                initFromLcResourceInfo(projectInfo.branchVideoInfos.get(entryIndex));
            }
        }
        // Live items have no fixed end, so the seek bar and time views are hidden.
        if ("live".equals(projectInfo.type)) {
            hideSeekAndTimeViews();
        }
        sdkEventsHelper.setSubtitleEnabled(isRotateEnabled);
        setCcOverlayColor(isRotateEnabled);
        if (!IS_VR_ON) {
            setRotateScreenVisible(true);
        }
        Log.e("VideoHelper", "initializeVideo()");
        // The screen's long side is measured only once and cached in VideoQualityUtils for later
        // items.
        if (VideoQualityUtils.screenLongSide == 0) {
            VideoQualityUtils.getScreenLongSide(activity);
        }
        DownloadResourcesTask downloadResourcesTask = new DownloadResourcesTask(this, videoInterface, sdkEventsHelper, VideoQualityUtils.screenLongSide);
        downloadResourcesTask.execute();
        // Records the still/video kind of the entry branch, set by initFromLcResourceInfo above.
        wasStillBranch = isStillBranch;
        setSystemUiListener();
        videoInterface.onAnalyticVideoCreate(projectInfo.id, videoType);
        mProjectType = projectInfo.type;
    }

    /**
     * isReleased gates onPlayPauseClicked and onRotateClicked. Zeroing lastSecond and
     * totalDuration makes the next update re-derive both. Nulling the players makes getVideoPlayer
     * build a fresh one on its next call.
     */
    public final void releaseVideo() {
        isReleased = true;
        lastSecond = -1;
        totalDuration = 0;
        releaseStillSound();
        releaseSpatDecoder();
        cancelStillTimer();
        if (spatDecoder != null) {
            spatDecoder.destroy();
            spatDecoder = null;
            TBAudioEngine.destroy();
        }
        try {
            getVideoPlayer().release();
            exoPlayer = null;
            mediaPlayer = null;
        } catch (Exception ignored) {
        }
        try {
            if (audioManager != null) {
                // Releases the audio focus that startMovie requested.
                audioManager.abandonAudioFocus(this);
            }
        } catch (Exception e) {
            Log.e("VideoHelper", "releaseAudioFocus() error: " + e.getMessage());
        }
        if (sdkEventsHelper != null) {
            sdkEventsHelper.requestReload();
        }
    }

    /**
     * getVideoPlayer returns null after onActivityDestroy, hence the null check before calling it.
     */
    public final boolean isPlaying() {
        return getVideoPlayer() != null && getVideoPlayer().isPlaying();
    }

    public final boolean isPrepared() {
        return getVideoPlayer() != null && getVideoPlayer().isPrepared();
    }

    /**
     * Full user pause: stops the still clock, player, spatial audio and renderer, adds the elapsed
     * time to playTimeMs, sends analytic 7, and in flat mode shows the play icon and keeps the
     * controls visible.
     */
    protected final void pauseVideo() {
        Log.e("VideoHelper", "pauseVideo");
        isStillPlaying = false;
        if (isPrepared()) {
            getVideoPlayer().pause();
        }
        if (spatDecoder != null) {
            spatDecoder.pause();
        }
        accumulatePlayTime();
        sendAnalytics(7);
        if (sdkEventsHelper != null) {
            sdkEventsHelper.pauseRenderer();
        }
        if (!IS_VR_ON) {
            setPlayIcon(true);
            cancelHideMediaControl();
        }
    }

    /**
     * Quiet pause used right after loading: the same media and renderer stops as pauseVideo, but
     * no clock, analytics or UI changes.
     */
    protected final void pausePlayback() {
        if (isPrepared()) {
            getVideoPlayer().pause();
        }
        if (spatDecoder != null) {
            spatDecoder.pause();
        }
        if (sdkEventsHelper != null) {
            sdkEventsHelper.pauseRenderer();
        }
    }

    /**
     * isStillPlaying is set before the readiness check, so a still branch's clock resumes even
     * when the video path returns early. The renderer is started natively whether or not the
     * player is prepared.
     */
    public final void playVideo() {
        Log.e("VideoHelper", "playVideo");
        isStillPlaying = true;
        if (!sdkEventsHelper.videoReady || isFinishing) {
            return;
        }
        if (isPrepared()) {
            if ("live".equals(projectInfo.type)) {
                // Live streams start 30 seconds before the known end, e.g. a totalDuration of
                // 600000 seeks to 570000.
                getVideoPlayer().seekTo(totalDuration - 30000);
            }
            getVideoPlayer().start();
            if (spatDecoder != null) {
                spatDecoder.play();
            }
            // Start mark for accumulatePlayTime, which measures from here to the next pause.
            playStartTime = System.currentTimeMillis();
        }
        if (sdkEventsHelper != null) {
            MainJNI.play(sdkEventsHelper.nativeHandle);
            MainJNI.SetPlaying(sdkEventsHelper.nativeHandle, true);
        }
        if (!IS_VR_ON) {
            setPlayIcon(false);
            scheduleHideMediaControl();
        }
        // Analytic 5 is sent on play requests, including ones where the player was not yet
        // prepared.
        sendAnalytics(5);
    }

    /**
     * True enters stereo mode, forces full screen and hides the flat controls. False leaves
     * stereo, shows the controls, and re-shows or hides the buffering wheel depending on whether a
     * streaming session is still pending.
     */
    protected final void setVrMode(boolean z) {
        if (z) {
            // The transition view is turned off only when the main page is not showing.
            if (!videoInterface.getIsMainPageShown()) {
                videoInterface.gvrSetTransitionViewEnabled(false);
            }
            videoInterface.gvrSetStereoModeEnabled(true);
            sdkEventsHelper.setIsVR(true);
            FileUtils.setFullScreen(true, activity);
            hideControlsVr();
            IS_VR_ON = true;
            setControlRootVisible(false);
            return;
        }
        videoInterface.gvrSetStereoModeEnabled(false);
        sdkEventsHelper.setIsVR(false);
        // Forces the next position update to redraw the time display, which stops updating while
        // in VR.
        lastSecond = -1;
        IS_VR_ON = false;
        setControlRootVisible(true);
        updateControlsVisibility();
        if (isSessionPending) {
            enableInsertVr();
        } else {
            disableInsertVr();
        }
    }

    /**
     * Shows the play icon while paused once the renderer is ready, or when there is no renderer;
     * getVideoPlayer must not be null here.
     */
    private void updateControlsVisibility() {
        if (!getVideoPlayer().isPlaying() && (sdkEventsHelper == null || sdkEventsHelper.videoReady)) {
            setPlayIcon(true);
        } else {
            setPlayIcon(false);
        }
    }

    /**
     * Runs on return to a branch. If a back behaviour of type 2 set isFpReturnPending, the first
     * enabled daydream return behaviour whose StartTime..EndTime window contains resumeTime sets
     * the camera mode. It also replaces resumeTime when TargetTime is non-negative. The method
     * then seeks and marks the perspective to be applied on the next update.
     */
    protected final void applyReturnBehaviour() {
        long frame = resumeTime;
        if (isFpReturnPending) {
            isFpReturnPending = false;
            Iterator<ReturnBehaviour> iterator = returnBehaviours.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                ReturnBehaviour currentBehaviour = iterator.next();
                if (currentBehaviour.isEnabled && isPlatformDaydream(currentBehaviour.Platform) && currentBehaviour.StartTime <= frame && currentBehaviour.EndTime >= frame) {
                    // A negative TargetTime keeps the existing resumeTime; otherwise the frame
                    // value is converted to milliseconds.
                    if (currentBehaviour.TargetTime >= 0) {
                        resumeTime = (int) FileUtils.framesToMillis(currentBehaviour.TargetTime);
                    }
                    fpMode = new FPMode(currentBehaviour.FPMode, currentBehaviour.hRot, currentBehaviour.vRot, currentBehaviour.isForceHRot, currentBehaviour.isForceVRot);
                    break;
                }
            }
        }
        if (resumeTime > 0) {
            seekTo(resumeTime, true);
        }
        isFpModePending = true;
        isFpApplyPending = true;
    }

    /**
     * Still branches have no player, so the seek just sets the still clock. Passing true makes the
     * next position update reset the renderer and re-apply the camera mode.
     */
    protected final synchronized void seekTo(int i, boolean z) {
        if (isStillBranch) {
            stillElapsedMs = i;
        } else if (isPrepared()) {
            getVideoPlayer().seekTo(i);
        }
        sendAnalytics(7);
        if (z) {
            isFpModePending = true;
        }
    }

    /**
     * One-shot: the pending flag is cleared before ending the fade, so repeated calls do nothing.
     */
    final void resumeDeferred() {
        if (pendingResume) {
            pendingResume = false;
            try {
                endBranchingFade();
            } catch (Exception e) {
                Log.e("VideoActivity", "error: " + e.getMessage());
            }
        }
    }

    /**
     * Saves the playback position into resumeTime and whether the player was playing, then pauses.
     * The still sound's position is kept in pausedPosition before that sound is faded out and
     * dropped.
     */
    public final void onActivityPause() {
        Log.d("VideoHelper", "Activity onPause()");
        try {
            if (isPrepared()) {
                resumeTime = getVideoPlayer().getCurrentPosition();
                Log.e("VideoHelper", "onPause() - isPlayerNotNull - position:" + resumeTime);
                if (getVideoPlayer().isPlaying()) {
                    Log.e("VideoHelper", "onPause() - isVideoPlaying()");
                    pauseVideo();
                    wasPlayingOnPause = true;
                } else {
                    wasPlayingOnPause = false;
                }
            }
            if (stillSoundPlayer != null) {
                pausedPosition = stillSoundPlayer.getCurrentPosition();
            }
            releaseStillSound();
        } catch (Exception ignored) {
        }
    }

    /**
     * Restores the position saved by onActivityPause and resumes only if the video was playing
     * then. onActivityPause nulls stillSoundPlayer, so the sound block runs only if
     * loadVideoOrStill created a new still sound in between.
     */
    public final void onActivityResume() {
        Log.d("VideoHelper", "Activity onResume()");
        try {
            if (resumeTime > 0) {
                seekTo(resumeTime, true);
            }
            if (wasPlayingOnPause && isPrepared() && !isFinishing) {
                playVideo();
            }
            if (!IS_VR_ON) {
                updateControlsVisibility();
            }
            if (stillSoundPlayer != null && pausedPosition > 0) {
                stillSoundPlayer.seekTo(pausedPosition);
                pausedPosition = 0;
                fadeInPlayer(stillSoundPlayer, 1000);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Calls onActivityPause first so the position is saved before the player is stopped. It then
     * detaches the accelerometer, surface and system-UI listeners and cancels every timer.
     */
    public final void onActivityStop() {
        onActivityPause();
        Log.d("VideoHelper", "Activity onStop()");
        try {
            getVideoPlayer().stop();
        } catch (Exception ignored) {
        }
        ((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sensorEventListener);
        try {
            videoInterface.surfaceViewRemoveListeners();
            if (sdkEventsHelper != null) {
                sdkEventsHelper.releaseSurface();
            }
            cancelHideMediaControl();
            cancelHideInsertVr();
        } catch (Exception ignored) {
        }
        try {
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        } catch (Exception ignored) {
        }
        videoInterface.onAnalyticVideoStop();
        cancelStillTimer();
    }

    /**
     * Reloads the source only when the rotate prompt is not showing, no error has been recorded
     * and the helper is not paused. It then registers the accelerometer at UI rate and restarts
     * the still clock, which does nothing outside still branches.
     */
    public final void onActivityStart() {
        Log.d("VideoHelper", "Activity onStart()");
        if (!isRotateScreenShown()) {
            if (errorCode == 0 && !isPaused) {
                loadVideoOrStill();
            }
            setSystemUiListener();
        }
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        videoInterface.onAnalyticVideoStart();
        startStillTimer();
    }

    /**
     * Lazily creates the player under the helper's lock, and returns null once onActivityDestroy
     * has set isVideoDestroyed. isExoPlayerMode is forced true on entry, so the ExoPlayer-backed
     * player is the one created and returned. Creating a player clears isReleased.
     */
    public final synchronized VideoPlayer getVideoPlayer() {
        isExoPlayerMode = true;
        if (isVideoDestroyed) {
            return null;
        }
        if (isExoPlayerMode) {
            if (exoPlayer == null) {
                Log.e("VideoHelper", "createVideoPlayer() exo");
                exoPlayer = new VideoExoPlayer(activity, this);
                isReleased = false;
            }
            return exoPlayer;
        } else {
            if (mediaPlayer == null) {
                Log.e("VideoHelper", "createVideoPlayer() media");
                mediaPlayer = new VideoMediaPlayer(activity, this);
                isReleased = false;
            }
            return mediaPlayer;
        }
    }

    /**
     * Acts only on an existing, unprepared player. A still branch gets its looping background
     * sound, a video branch has its source loaded and held paused, and a missing source raises the
     * not-found dialog. Controls, the insert-VR hide timer and the volume bar are refreshed in
     * every case.
     */
    final void loadVideoOrStill() {
        if (getVideoPlayer() != null && !getVideoPlayer().isPrepared()) {
            if (videoUrl != null && videoUrl.equals("")) {
                videoUrl = null;
            }
            if (isStillBranch) {
                String stillMenuSound = resourceInfo.still_branch_sound_location;
                if (stillMenuSound != null) {
                    try {
                        // The previous still sound is reset and released before being replaced, so
                        // two loops never play at once.
                        if (stillSoundPlayer != null) {
                            stillSoundPlayer.reset();
                            stillSoundPlayer.release();
                        }
                        stillSoundPlayer = new MediaPlayer();
                        // http sources are passed as a plain string on the music stream; anything
                        // else is parsed as a Uri and resolved through the activity.
                        if (stillMenuSound.toLowerCase().startsWith("http")) {
                            //noinspection deprecation
                            stillSoundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            stillSoundPlayer.setDataSource(stillMenuSound);
                        } else {
                            stillSoundPlayer.setDataSource(activity, Uri.parse(stillMenuSound));
                        }
                        // prepare() is synchronous, so an http sound source is buffered on the
                        // calling thread before looping and the one-second fade-in begin.
                        stillSoundPlayer.prepare();
                        stillSoundPlayer.setLooping(true);
                        fadeInPlayer(stillSoundPlayer, 1000);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (videoUrl != null && !videoUrl.equals("")) {
                getVideoPlayer().load(videoUrl);
                // Loading leaves the video paused; playback starts only through playVideo.
                pausePlayback();
                if (spatDecoder != null) {
                    // When a spatial audio decoder exists it supplies the sound, so the video
                    // player is muted.
                    getVideoPlayer().setVolume(0.0f);
                }
                Log.d("VideoHelper", "onPlayerError() getVideoPlayer().setupMediaPlayer(mMoviePath);" + videoUrl);
                videoInterface.surfaceViewAddListeners();
            } else {
                // The message depends on whether the resource lists a local video file.
                showVideoNotFound(VideoQualityUtils.hasLocalVideo(resourceInfo) ? "local" : "online");
            }
        }
        showControls();
        if (isInsertVrPending) {
            scheduleHideInsertVr();
        }
        videoInterface.updateVolumeBar();
    }

    protected final void postUiAction() {
        activity.runOnUiThread(new PlayerShutdownTask(this));
    }

    /**
     * Toggles the controls: when hidden they are shown and full screen is left in flat mode; when
     * shown, showControls hides them again.
     */
    public final void handleFocusChange() {
        if (!isControlsShown) {
            showControlsVr();
            if (!IS_VR_ON) {
                FileUtils.setFullScreen(false, activity);
                return;
            }
            return;
        }
        showControls();
    }

    /**
     * Cancels any earlier timer so only one hide is pending; UiPostTimerTask runs once after 5
     * seconds on the timer's own thread.
     */
    private void scheduleHideInsertVr() {
        if (hideInsertVrTimer != null) {
            cancelHideInsertVr();
        }
        try {
            hideInsertVrTimer = new Timer("HideInsertVRTimer");
            UiPostTimerTask uiPostTimerTask = new UiPostTimerTask(this);
            hideInsertVrTimer.schedule(uiPostTimerTask, 5000L);
        } catch (Exception ignored) {
        }
    }

    private void cancelHideInsertVr() {
        if (hideInsertVrTimer != null) {
            hideInsertVrTimer.cancel();
            hideInsertVrTimer.purge();
            hideInsertVrTimer = null;
        }
    }

    private void releaseSpatDecoder() {
        if (spatDecoder != null) {
            spatDecoder.destroy();
            spatDecoder = null;
            TBAudioEngine.destroy();
        }
    }

    /**
     * Restarts the 4-second auto-hide for the flat controls; each call replaces the previous
     * timer.
     */
    protected final void scheduleHideMediaControl() {
        if (hideMediaControlTimer != null) {
            cancelHideMediaControl();
        }
        try {
            hideMediaControlTimer = new Timer("HideMediaControlTimer");
            PeriodicUiTimerTask hideControlTask = new PeriodicUiTimerTask(this);
            hideMediaControlTimer.schedule(hideControlTask, 4000L);
        } catch (Exception ignored) {
        }
    }

    private void cancelHideMediaControl() {
        if (hideMediaControlTimer != null) {
            hideMediaControlTimer.cancel();
            hideMediaControlTimer.purge();
            hideMediaControlTimer = null;
        }
    }

    /**
     * Puts the window in full screen and hides the flat controls.
     */
    final void showControls() {
        FileUtils.setFullScreen(true, activity);
        hideControlsVr();
    }

    /**
     * The system-UI visibility listener is attached only when the main page is not showing.
     */
    final void setSystemUiListener() {
        try {
            if (!videoInterface.getIsMainPageShown()) {
                activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener2(this));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Flat mode only. The auto-hide timer starts only while playing, so the controls stay up while
     * paused.
     */
    final void showControlsVr() {
        if (!IS_VR_ON) {
            animateControls(true);
            if (getVideoPlayer() != null && getVideoPlayer().isPlaying()) {
                scheduleHideMediaControl();
            }
            isControlsShown = true;
        }
    }

    final void hideControlsVr() {
        if (!IS_VR_ON) {
            animateControls(false);
            cancelHideMediaControl();
            isControlsShown = false;
        }
    }

    /**
     * Every not-found case uses error code -2. Only "live" adds close and wait buttons; unknown
     * modes use the online message.
     */
    public final void showVideoNotFound(String fileMode) {
        switch (fileMode) {
            case "live":
                showErrorDialog(activity.getString(R.string.message_error_video_not_found_Live), -2, activity.getString(R.string.close), activity.getString(R.string.wait));
                break;
            case "online":
                showErrorDialog(activity.getString(R.string.message_error_video_not_found), -2, null, null);
                break;
            case "local":
                showErrorDialog(activity.getString(R.string.message_error_video_not_found_local), -2, null, null);
                break;
            default:
                showErrorDialog(activity.getString(R.string.message_error_video_not_found), -2, null, null);
                break;
        }
    }

    /**
     * Latched by isFinished, so only the first error is shown or acted on until
     * resetBranchingFlag. In VR it first returns to the main page. When controls are not shown,
     * the activity finishes right away with the stored error code.
     */
    private void showErrorDialog(String message, int errorCode, String positiveBtText, String negativeBtText) {
        setRotateScreenVisible(false);
        if (positiveBtText == null || TextUtils.isEmpty(positiveBtText)) {
            positiveBtText = activity.getString(android.R.string.ok);
        }
        if (IS_VR_ON) {
            videoInterface.gotoMainPage(false);
        }
        if (!isFinished) {
            isFinished = true;
            this.errorCode = errorCode;
            if (controlsShown) {
                if (!IS_VR_ON) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_AlertDialog));
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton(positiveBtText, new ExitClickListener(this));
                    if (!TextUtils.isEmpty(negativeBtText)) {
                        // Any non-empty negative text adds a button labelled with R.string.wait,
                        // which starts the PlayCheckClickListener retry.
                        builder.setNegativeButton(activity.getString(R.string.wait), new PlayCheckClickListener(this));
                    }
                    builder.create().show();
                } else {
                    videoInterface.showMessageBox(message, true, activity.getString(android.R.string.ok), null, 0);
                }
            } else {
                finishActivity();
            }
        }
    }

    protected final void stopDownloadsAndNext() {
        videoInterface.stopAllDownloads();
        playNext();
    }

    /**
     * Clears the error latch so another dialog can be shown, and brings the renderer's navigation
     * back.
     */
    public final void resetBranchingFlag() {
        isFinished = false;
        sdkEventsHelper.setNavigationHidden(false);
    }

    /**
     * Marks the fallback before reloading, so the next resolveVideoUrl call switches to the backup
     * source.
     */
    protected final void reloadVideoUrl() {
        isUrlFallback = true;
        getVideoPlayer().load(videoUrl);
        if (spatDecoder != null) {
            getVideoPlayer().setVolume(0.0f);
        }
    }

    /**
     * Stays true for an http source until resolveVideoUrl marks the URL as checked.
     */
    protected final boolean isHttpStream() {
        return videoUrl.startsWith("http") && !isUrlChecked;
    }

    /**
     * isVideoDestroyed is set first, so getVideoPlayer returns null from here on and no new player
     * can be created.
     */
    public final void onActivityDestroy() {
        Log.e("VideoHelper", "onCreate = videoHelper : onDestroy()");
        isVideoDestroyed = true;
        releaseVideo();
        helper = null;
    }

    /**
     * Called with the position in milliseconds on each tick from the player or the still timer. It
     * feeds the spatial decoder clock, runs second-by-second duration and display updates, applies
     * any pending camera mode, and detects the end of http videos. It does nothing while the
     * native app pointer is 0.
     */
    protected final void updateCurrentMediaTimePosition(int ms) {
        if (videoInterface.appPtr() == 0L) {
            Log.d("VideoHelper", "warning: updateCurrentMediaTimePosition()- appPtr() is 0");
            return;
        }
        if (spatDecoder != null) {
            spatDecoder.setExternalClockInMs(ms);
        }
        try {
            // Once finishActivity has set isFinishing, the next tick releases a prepared player
            // and stops.
            if (isPrepared() && isFinishing) {
                getVideoPlayer().release();
                return;
            }
        } catch (Exception ignored) {
        }
        // The first tick of a pending streaming session records its position. A later tick with a
        // larger position shows playback has advanced and turns off the buffering indicator.
        if (isSessionPending) {
            if (startFrame == 0) {
                startFrame = ms;
            } else if (ms > startFrame) {
                disableInsertVr();
            }
        }
        currentFrame = (int) FileUtils.millisToFrames(ms);
        try {
            // Runs once per whole second: ticks at 12345 and 12900 both give 12, so only the first
            // refreshes the duration and display.
            if (ms / 1000 != lastSecond) {
                lastSecond = ms / 1000;
                if (isStillBranch) {
                    // A still branch reports its configured length as its duration and completes
                    // once its clock passes that length.
                    if (stillDuration > totalDuration) {
                        setMovieDuration(stillDuration);
                    }
                    if (ms > totalDuration) {
                        onVideoComplete();
                    }
                } else {
                    int duration = getVideoPlayer().getDuration();
                    // The duration only grows, so a temporary 0 or smaller value from the player
                    // never shrinks the seek bar.
                    if (duration > 0 && duration > totalDuration) {
                        setMovieDuration(duration);
                    }
                }
                if (!IS_VR_ON) {
                    // Handler() binds to the calling thread's looper; on a thread without one the
                    // constructor throws, and the catch below logs it.
                    new Handler().postDelayed(new TimeDisplayTask(this, ms), 0L);
                }
            }
        } catch (Exception e) {
            Log.e("VideoHelper", "updateCurrentMediaTimePosition() error: " + e.getMessage());
        }
        try {
            // Consumes a pending perspective request. The renderer is reset first, and if
            // isFpApplyPending is also set the camera mode is applied: FPMode 2 forces the stored
            // angles, FPMode 1 restores the angles saved before branching, and any other value
            // re-enables camera switching and re-arms the reset for the following tick.
            if (isFpModePending) {
                isFpModePending = false;
                if (sdkEventsHelper != null) {
                    sdkEventsHelper.resetRenderer(false);
                }

                if (isFpApplyPending) {
                    int targetFrame = resumeTime;
                    isFpApplyPending = false;

                    if (fpMode != null) {
                        if (fpMode.FPMode == 2) {
                            new StringBuilder("applyFpMode: executeForcePerspective h:").append(fpMode.hRot).append(" v:").append(fpMode.vRot).append(" h:").append(fpMode.isForceHRot).append(" v:").append(fpMode.isForceVRot).append(" targetFrame:").append(targetFrame);
                            videoInterface.executeForcePerspective(fpMode.hRot, fpMode.vRot, fpMode.isForceHRot, fpMode.isForceVRot, targetFrame);
                        } else if (fpMode.FPMode == 1) {
                            new StringBuilder("applyFpMode: setCamera h:").append(savedHRot).append(" v:").append(savedVRot).append(" targetFrame:").append(targetFrame);
                            videoInterface.setCamera(savedHRot, savedVRot, targetFrame);
                        } else {
                            videoInterface.skipCameraSwitch(false);
                            isFpModePending = true;
                        }
                    }
                }

                // Events muted for a same-branch seek in applyAction are turned back on here,
                // after the seek has landed.
                if (isSkipEventsPending) {
                    videoInterface.skipEvents(false);
                    isSkipEventsPending = false;
                }
            }
        } catch (Exception e) {
            Log.e("VideoHelper", "mPauselist pause check error: " + e.getMessage());
        }

        try {
            // Ends non-live http videos 200 ms early: with totalDuration 60000, a tick at 59800
            // completes; the isPlayNextRequested latch in onVideoComplete stops repeats.
            if (videoUrl != null && videoUrl.startsWith("http") && totalDuration > 0 && ms + 200 >= totalDuration && !"live".equals(projectInfo.type)) {
                onVideoComplete();
            }
        } catch (Exception e) {
            Log.e("VideoHelper", "mPauselist pause check error: " + e.getMessage());
        }
    }

    /**
     * Marks a streaming session as pending and shows the buffering indicator: the progress wheel
     * in flat mode, the reticle in VR.
     */
    public final void enableInsertVr() {
        isSessionPending = true;
        if (!IS_VR_ON) {
            setProgressWheelVisible(true);
        } else if (sdkEventsHelper != null) {
            sdkEventsHelper.setBufferingReticle(true);
        }
    }

    /**
     * Can be called from the player thread, so in flat mode the wheel is hidden directly on the
     * main thread or posted to it otherwise.
     */
    public final void disableInsertVr() {
        startFrame = 0;
        isSessionPending = false;
        if (!IS_VR_ON) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setProgressWheelVisible(false);
            } else {
                activity.runOnUiThread(new ControlHideThread(this));
            }
        }
        if (sdkEventsHelper != null) {
            sdkEventsHelper.setBufferingReticle(false);
        }
    }

    /**
     * Starts at zero volume and hands the player to MusicFadeInRunnable after 200 ms; the handler
     * is bound to the calling thread's looper.
     */
    private void fadeInPlayer(MediaPlayer mp, int duration) {
        if (mp == null) {
            return;
        }
        try {
            mp.setVolume(0.0f, 0.0f);
        } catch (Exception ignored) {
        }
        Handler handler = new Handler();
        handler.postDelayed(new MusicFadeInRunnable(this, mp, 1000, handler), 200L);
    }

    /**
     * isFinishing blocks playVideo and makes the next time update release the player. The result
     * intent carries error_code and result_code, with RESULT_OK only when errorCode is 0.
     */
    protected final void finishActivity() {
        try {
            isFinishing = true;
            getVideoPlayer().release();
        } catch (Exception e) {
            Log.e("VideoHelper", "finishAndReleasePlayer() error:" + e.getMessage());
        }
        Intent intent = activity.getIntent();
        intent.putExtra("error_code", errorCode);
        intent.putExtra("result_code", resultCode);
        if (errorCode == 0) {
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            activity.setResult(Activity.RESULT_CANCELED, intent);
        }
        sdkEventsHelper.requestReload();
        activity.finish();
    }

    /**
     * Adds the time since the last play start, e.g. started at 10000 and paused at 25000 adds
     * 15000 ms; nothing is added before the first play.
     */
    private void accumulatePlayTime() {
        if (playStartTime > 0) {
            long diff = System.currentTimeMillis() - playStartTime;
            playTimeMs += diff;
        }
    }

    /**
     * Rejects null or empty sources and absolute paths to missing files; sources not starting with
     * "/", such as URLs, are accepted without a check. A rejected source also raises the not-found
     * dialog.
     */
    protected final boolean isValidVideoSource(String type) {
        final boolean isFileExists = type == null || !type.startsWith("/") || new File(type).exists();
        if (type == null || type.equals("") || !isFileExists) {
            showVideoNotFound("online");
            return false;
        }
        return true;
    }

    /**
     * With no decoder file, the video player keeps the sound at full volume. Otherwise the audio
     * engine starts at 44100 Hz with 512-frame buffers, and the decoder streams the file synced to
     * the external clock that updateCurrentMediaTimePosition feeds. The player is muted so sound
     * comes only from the decoder.
     */
    private void initSpatAudio(String tbePath) {
        try {
            File file = new File(tbePath);
            if (!file.exists()) {
                spatDecoder = null;
                getVideoPlayer().setVolume(1.0f);
                return;
            }
            TBAudioEngine.init(44100, 512, activity);
            TBAudioEngine.start();
            spatDecoder = new TBSpatDecoder();
            spatDecoder.loadAsset(file.getAbsolutePath(), TBAudioAsset.AssetLoadType.STREAMING, TBAudioAsset.AssetLocation.ABSOLUTE_PATH);
            spatDecoder.setSyncMode(TBSpatDecoder.SyncMode.EXTERNAL);
            getVideoPlayer().setVolume(0.0f);
        } catch (Exception ignored) {
        }
    }

    /**
     * Switches all per-branch state to the given resource and parses its events for the device
     * language, falling back to the project default. A still branch starts its timer clock. A
     * video branch takes the best local file as videoUrl and the second lookup's result as backup,
     * and falls back to streaming when no type was set.
     */
    private void initFromLcResourceInfo(LcResourceInfo resourceInfo) {
        LiquidCinemaUtils videoUrlInfo;
        projectInfo.iVideoType = 0;
        projectInfo.iVideoProjectionType = 0;
        videoUrl = null;
        backupVideoUrl = null;
        isVisualTimecode = false;
        this.resourceInfo = resourceInfo;
        currentBranchId = resourceInfo.branchId;
        if (!TextUtils.isEmpty(resourceInfo.assets_folder)) {
            resourceInfo.assets_folder = FileUtils.ensureTrailingSeparator(resourceInfo.assets_folder);
        }
        String language = Locale.getDefault().getLanguage();
        EventHelper.parseEventJson(this.resourceInfo, projectInfo.languageDefault, language);
        // For a still branch, the source type follows the background location: http means
        // streaming, anything else means downloaded.
        if (resourceInfo.isStillBranch) {
            isStillBranch = true;
            if (resourceInfo.still_branch_background_location.toLowerCase().startsWith("http")) {
                videoType = ConstantLc.VideoType.STREAM;
            } else {
                videoType = ConstantLc.VideoType.DOWNLOADED;
            }
            stillDuration = this.resourceInfo.video_duration;
            stillElapsedMs = 0;
            isStillPlaying = true;
            startStillTimer();
        } else {
            isStillBranch = false;
            stillBranchPath = null;
            // A locally available file makes the branch a downloaded video and loads its spatial
            // audio track when one is listed.
            if (videoUrl == null && (videoUrlInfo = VideoQualityUtils.getHighestVideoUrlWithTestExistsLocally(resourceInfo, false, activity)) != null && !TextUtils.isEmpty(videoUrlInfo.value)) {
                videoUrl = videoUrlInfo.value;
                isVisualTimecode = videoUrlInfo.enabled;
                videoType = ConstantLc.VideoType.DOWNLOADED;
                isExoPlayerMode = false;
                isDownloadedVideo = true;
                if (resourceInfo.tbe_location != null) {
                    initSpatAudio(resourceInfo.tbe_location);
                }
            }
            LiquidCinemaUtils videoUrlInfo2 = VideoQualityUtils.getHighestVideoUrlWithTestExistsLocally(resourceInfo, true, activity);
            if (videoUrlInfo2 != null && !TextUtils.isEmpty(videoUrlInfo2.value)) {
                backupVideoUrl = videoUrlInfo2.value;
            }
            // A type left UNKNOWN at this point means nothing set one, so the branch is treated as
            // a stream.
            if (videoType == ConstantLc.VideoType.UNKNOWN) {
                videoType = ConstantLc.VideoType.STREAM;
                isExoPlayerMode = true;
            }
        }
        videoTitle = resourceInfo.video_title;
        Log.d("lc_debug", "initFromLcResourceInfo()  " + resourceInfo.toString());
    }

    /**
     * Saves the current camera angles for a later FPMode 1 restore, silences the branching sound,
     * and starts the visual fade before ApplyActionFadeRunnable runs on the UI thread.
     */
    private void applyActionStartFade(String uuid, Action actionItem) {
        savedHRot = videoInterface.getHRot();
        savedVRot = videoInterface.getVRot();
        new StringBuilder("applyActionStartFade()  h:").append(savedHRot).append(" v:").append(savedVRot);
        stopBranchingSound();
        ((VideoActivityAbs) activity).startBranchingFade(true);
        isBranchingFade = true;
        Runnable applyActionFadeRunnable = new ApplyActionFadeRunnable(this, uuid, actionItem);
        activity.runOnUiThread(applyActionFadeRunnable);
    }

    /**
     * Looks up the first enabled daydream action whose Uuid matches. Type 1 fades into the action,
     * type 3 forces the perspective, and type 0 with a branch id pushes a return point and jumps;
     * any other type does nothing. BranchTime frames become resumeTime in milliseconds.
     */
    protected final void applyAction(String uuid, boolean isEventFrame) {
        int branchTm = 0;
        String branchId = null;
        int actionType;
        fpMode = null;
        Action actionItem = null;
        isFpReturnPending = false;

        if (branchActions != null) {
            Iterator<Action> iterator = branchActions.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    actionType = -1;
                    break;
                }
                Action currentAction = iterator.next();
                if (currentAction.isEnabled && isPlatformDaydream(currentAction.Platform) && !TextUtils.isEmpty(currentAction.Uuid) && currentAction.Uuid.equals(uuid)) {
                    branchId = currentAction.BranchID;
                    resumeTime = (int) FileUtils.framesToMillis(currentAction.BranchTime);
                    actionType = currentAction.Type;
                    fpMode = new FPMode(currentAction.FPMode, currentAction.hRot, currentAction.vRot, currentAction.isForceHRot, currentAction.isForceVRot);
                    actionItem = currentAction;
                    break;
                }
            }
        } else {
            actionType = -1;
        }

        // A missing action leaves fpMode null, so the target starts from the beginning.
        if (fpMode == null) {
            resumeTime = 0;
        }

        if (actionType == 1) {
            applyActionStartFade(uuid, actionItem);
        } else {
            if (actionType != 3) {
                if (actionType == 0 && !TextUtils.isEmpty(branchId)) {
                    if (isEventFrame) {
                        // For end-of-video events the return point is 10 seconds before the end,
                        // e.g. 90000 gives 80000; videos shorter than 10 seconds return to 0.
                        int time = totalDuration - 10000;
                        if (time >= 0) {
                            branchTm = time;
                        }
                    } else {
                        branchTm = getVideoPlayer().getCurrentPosition();
                    }
                    // The return point is pushed before any jump, so a later back press comes back
                    // to this branch and time.
                    branchStack.push(new BranchTo(currentBranchId, branchTm));
                    Log.d("backstack", "backStack.push() mCurrentBranchId: " + currentBranchId + "  time:" + branchTm);
                    Log.d("backstack", "backStack.size(): " + branchStack.size());
                    Log.d("VideoHelper", "MenuItem branchId: " + branchId + " time: " + resumeTime);

                    savedHRot = videoInterface.getHRot();
                    savedVRot = videoInterface.getVRot();
                    new StringBuilder("applyAction()  h:").append(savedHRot).append(" v:").append(savedVRot);

                    // A jump inside the current branch is a plain seek: events are muted until it
                    // lands, and the camera mode is applied on the next update.
                    if (branchId.equals(currentBranchId)) {
                        videoInterface.skipEvents(true);
                        isFpApplyPending = true;
                        isSkipEventsPending = true;
                        seekTo(resumeTime, true);
                        return;
                    }
                    applyActionStartFade(uuid, actionItem);
                    return;
                }
                return;
            }
            videoInterface.doForcePerspective();
        }
    }

    /**
     * isPlayNextRequested blocks completion handling during the switch until clearPauseFlag. The
     * player, spatial audio and still timer are released, and the renderer texture is dropped. If
     * the id is found, the branch's resource becomes current; either way PlaybackStepRunnable runs
     * next on the UI thread.
     */
    final void playAnotherBranchVideo(String branchId) {
        isPlayNextRequested = true;

        try {
            getVideoPlayer().release();
        } catch (Exception ignored) {
        }

        try {
            releaseSpatDecoder();
        } catch (Exception ignored) {
        }

        try {
            cancelStillTimer();
            sdkEventsHelper.setBranching(true);
            if (videoInterface != null) {
                videoInterface.destroyTexture(true);
            }
            // The same player object is kept after release, so its released flag is cleared to let
            // it load the next branch.
            if (getVideoPlayer() instanceof VideoExoPlayer) {
                ((VideoExoPlayer) getVideoPlayer()).released = false;
            }

            int index = FileUtils.indexOfBranchId(projectInfo.branchVideoInfos, branchId);
            // An unknown id leaves the previous branch's state in place.
            if (index == -1) {
                Log.e("VideoHelper", "playAnotherBranchVideo() error: index is -1");
            } else if (index >= projectInfo.branchVideoInfos.size()) {
                Log.e("VideoHelper", "playAnotherBranchVideo() error: index is larger than branch size. Index: " + index + " branch size: " + projectInfo.branchVideoInfos.size());
            } else {
                wasStillBranch = isStillBranch;
                initFromLcResourceInfo(projectInfo.branchVideoInfos.get(index));
            }
        } catch (Exception ignored) {
        }

        Runnable playbackStepRunnable = new PlaybackStepRunnable(this);
        activity.runOnUiThread(playbackStepRunnable);
    }

    /**
     * Chooses the source for the player. A primary http .m3u8 is used while no fallback is
     * requested, and it leaves isUrlChecked false when it differs from the backup. After
     * reloadVideoUrl, a backup http .m3u8 is used instead. A fallback with no backup raises error
     * -4, with the message chosen by whether the primary is http.
     */
    protected final String resolveVideoUrl() {
        String result = videoUrl;

        if (!isUrlFallback && videoUrl != null && videoUrl.startsWith("http") && videoUrl.toLowerCase().endsWith(".m3u8")) {
            result = videoUrl;
            enableInsertVr();
            if (!videoUrl.equals(backupVideoUrl)) {
                isUrlChecked = false;
                return result;
            }
        } else if (backupVideoUrl != null && backupVideoUrl.startsWith("http") && backupVideoUrl.toLowerCase().endsWith(".m3u8")) {
            result = backupVideoUrl;
            enableInsertVr();
        } else if (isUrlFallback && (backupVideoUrl == null || backupVideoUrl.equals(""))) {
            if (!videoUrl.startsWith("http")) {
                showErrorDialog(activity.getString(R.string.message_error_4k_not_supported), -4, null, null);
            } else {
                showErrorDialog(activity.getString(R.string.message_error_4k_not_supported_or_internet), -4, null, null);
            }
        }

        // Any other outcome marks the source as checked and returns videoUrl unchanged, e.g. a
        // local file path.
        isUrlChecked = true;
        return result;
    }

    /**
     * Releases everything before asking the activity to start the next item.
     */
    private void playNext() {
        releaseVideo();
        videoInterface.playNextVideo();
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.d("VideoHelper", "onAudioFocusChangedListener: AUDIOFOCUS_GAIN");
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Log.d("VideoHelper", "onAudioFocusChangedListener: AUDIOFOCUS_LOSS");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.d("VideoHelper", "onAudioFocusChangedListener: AUDIOFOCUS_LOSS_TRANSIENT");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.d("VideoHelper", "onAudioFocusChangedListener: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;
        }
    }

    /**
     * The field is nulled at once so a new still sound can be created while the old one fades out
     * over the next second in MusicFadeOutRunnable.
     */
    final void releaseStillSound() {
        if (stillSoundPlayer != null) {
            MediaPlayer mediaPlayer = stillSoundPlayer;
            if (mediaPlayer != null) {
                Handler handler = new Handler();
                handler.postDelayed(new MusicFadeOutRunnable(this, 1000, mediaPlayer, handler), 100L);
            }

            stillSoundPlayer = null;
        }
    }

    /**
     * The renderer reset, focus request and initializeVideo run under the helper's lock. Audio
     * focus is requested on the music stream, and a denied request is only logged.
     */
    public final void startMovie() {
        isResumed = false;

        synchronized (this) {
            sdkEventsHelper.requestReset();

            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            try {
                int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    Log.d("VideoHelper", "startMovie(): GRANTED audio focus");
                } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                    Log.d("VideoHelper", "startMovie(): FAILED to gain audio focus");
                }
            } catch (Exception e) {
                Log.e("VideoHelper", "requestAudioFocus() error: " + e.getMessage());
            }

            initializeVideo();
        }

        Log.v("VideoHelper", "returning");
    }

    /**
     * Keeps the Java duration, the native renderer's duration and the seek bar's maximum in step.
     */
    private void setMovieDuration(int ms) {
        totalDuration = ms;
        MainJNI.SetMovieDuration(sdkEventsHelper.nativeHandle, ms);
        setSeekMax(ms);
    }

    protected final void resetState() {
        stillBranchPath = null;
        backButtonBehaviours = null;
        onCompleteInfo = null;
        totalDuration = 0;
        currentFrame = 0;
        if (branchTargets != null) {
            branchTargets.clear();
        }
    }

    protected final void clearPauseFlag() {
        isPlayNextRequested = false;
    }

    /**
     * Sends analytic 12, then handles completion once per branch: the isPlayNextRequested latch is
     * cleared only by clearPauseFlag. Without completion info, playback moves on as in the default
     * case.
     */
    public final void onVideoComplete() {
        sendAnalytics(12);
        if (!isPlayNextRequested) {
            isPlayNextRequested = true;
            if (onCompleteInfo != null) {
                Log.d("VideoHelper", "videoPlayOnCompleteImp(): OnCompleteType:" + onCompleteInfo.OnCompleteType + " JumpUuid: " + onCompleteInfo.JumpUuid);
                // The completion type is reset, so the default completion is always taken
                onCompleteInfo.OnCompleteType = 0;
                if (onCompleteInfo.OnCompleteType == 0) {
                    finishToNextActivity();
                } else if (onCompleteInfo.OnCompleteType == 1) {
                    int time = totalDuration - 10000;
                    if (time < 0) {
                        time = 0;
                    }
                    branchStack.push(new BranchTo(currentBranchId, time));
                    Log.d("backstack", "backStack.push() mCurrentBranchId: " + currentBranchId + "  time:" + time);
                    Log.d("backstack", "backStack.size(): " + branchStack.size());
                    resumeTime = 0;
                    fpMode = new FPMode(0, 0f, 0f, false, false);
                    String branchId = entryBranchId;
                    stopBranchingSound();
                    videoInterface.skipEvents(true);
                    ((VideoActivityAbs) activity).startBranchingFade(true);
                    isBranchingFade = true;
                    Runnable branchingFadeRunnable = new BranchingFadeRunnable(this, branchId);
                    activity.runOnUiThread(branchingFadeRunnable);
                } else if (onCompleteInfo.OnCompleteType == 2) {
                    applyAction(onCompleteInfo.JumpUuid, true);
                } else if (onCompleteInfo.OnCompleteType == 3) {
                    resumeTime = 0;
                    goBackOrExit();
                } else if (onCompleteInfo.OnCompleteType == 4) {
                    resumeTime = 0;
                    sdkEventsHelper.replayVideo();
                }
            } else {
                finishToNextActivity();
            }
        }
    }

    /**
     * In VR, completion is handed to the renderer. In flat mode, the activity finishes with result
     * 1 and the up-next screen opens for the current item.
     */
    private void finishToNextActivity() {
        if (IS_VR_ON) {
            sdkEventsHelper.onVideoComplete();
            return;
        }
        resultCode = 1;
        finishActivity();
        videoInterface.startUpNextActivity(currentItemIndex, false, false);
    }

    /**
     * A pending insert-VR prompt takes priority and is dismissed with playback resumed. Otherwise,
     * for projects with more than one branch, the first enabled daydream back behaviour whose
     * frame window contains currentFrame is used. Type 1 jumps to its branch, type 2 sets
     * isFpReturnPending for applyReturnBehaviour, and any match without a target branch pops the
     * return stack.
     */
    private boolean handleBackButton() {
        boolean isHandled = false;
        isFpReturnPending = false;
        BackButtonBehaviour matchedBehaviour = null;
        if (isInsertVrPending) {
            fpMode = null;
            setVrInsertVisible(false);
            playVideo();
            isInsertVrPending = false;
            cancelHideInsertVr();
            isHandled = true;
        } else if (backButtonBehaviours != null && backButtonBehaviours.size() > 0) {
            String targetBranchId = null;
            int targetFrame = 0;
            if (projectInfo.branchVideoInfos != null && projectInfo.branchVideoInfos.size() > 1) {
                for (int i = 0; i < backButtonBehaviours.size(); i++) {
                    try {
                        if (backButtonBehaviours.get(i).isEnabled && isPlatformDaydream(backButtonBehaviours.get(i).Platform) && backButtonBehaviours.get(i).StartTime <= currentFrame && backButtonBehaviours.get(i).EndTime >= currentFrame) {
                            if (backButtonBehaviours.get(i).Type == 1) {
                                targetBranchId = backButtonBehaviours.get(i).BranchId;
                                targetFrame = backButtonBehaviours.get(i).TargetTime;
                            } else if (backButtonBehaviours.get(i).Type == 2) {
                                isFpReturnPending = true;
                            }
                            matchedBehaviour = backButtonBehaviours.get(i);
                            break;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            isHandled = matchedBehaviour != null;
            // A direct jump also drops one stack entry, so it replaces the return point instead of
            // adding to it; a TargetTime of 0 starts the branch at 0.
            if (isHandled && targetBranchId != null) {
                try {
                    if (!branchStack.empty()) {
                        branchStack.pop();
                    }
                    Log.d("backstack", "backStack.size(): " + branchStack.size());
                } catch (Exception ignored) {
                }
                if (targetFrame > 0) {
                    resumeTime = (int) FileUtils.framesToMillis(targetFrame);
                } else {
                    resumeTime = 0;
                }
                playAnotherBranchVideo(targetBranchId);
            } else if (isHandled) {
                if (matchedBehaviour != null && !isFpReturnPending) {
                    fpMode = new FPMode(matchedBehaviour.FPMode, matchedBehaviour.hRot, matchedBehaviour.vRot, matchedBehaviour.isForceHRot, matchedBehaviour.isForceVRot);
                }
                popBranchBack();
            }
        }
        // When nothing matched, the return stack decides, so the result is false only if that
        // stack was empty too.
        return !isHandled ? popBranchBack() : isHandled;
    }

    /**
     * Exact, case-sensitive match; null or empty platforms never match.
     */
    private static boolean isPlatformDaydream(String platform) {
        return !TextUtils.isEmpty(platform) && platform.equals("daydream");
    }

    /**
     * Returns true once an entry has been popped, even if its branch id was null and no jump
     * happened. The stored time is already in milliseconds and becomes resumeTime.
     */
    final boolean popBranchBack() {
        String targetId;
        int targetTime;
        try {
            if (branchStack.empty()) {
                return false;
            }
            BranchTo branchTo = branchStack.pop();
            targetId = branchTo.branchId;
            targetTime = branchTo.branchTime;
        } catch (Exception e) {
            return false;
        }
        try {
            Log.d("backstack", "backButtonImp()  branchId: " + targetId + " time: " + targetTime);
            if (targetId != null) {
                if (targetTime > 0) {
                    resumeTime = targetTime;
                } else {
                    resumeTime = 0;
                }
                playAnotherBranchVideo(targetId);
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * When back has nothing to undo, VR returns to the main page, and flat mode finishes with
     * result 2 and opens the up-next screen.
     */
    protected final void goBackOrExit() {
        if (!handleBackButton()) {
            if (IS_VR_ON) {
                videoInterface.gotoMainPage(false);
                return;
            }
            resultCode = 2;
            finishActivity();
            videoInterface.startUpNextActivity(currentItemIndex, true, false);
        }
    }

    /**
     * Same exit as goBackOrExit without trying back behaviours first, and in VR it leaves the app
     * instead of returning to the main page.
     */
    protected final void exitApp() {
        if (IS_VR_ON) {
            videoInterface.daydreamExitApp();
            return;
        }
        resultCode = 2;
        finishActivity();
        videoInterface.startUpNextActivity(currentItemIndex, true, false);
    }

    public final void fadeBranchingOn() {
        getVideoPlayer().setVolume(0.0f);
        ((VideoActivityAbs) activity).branchingFadeOn();
    }

    /**
     * Ends the branch transition. When a fade was running and no spatial decoder owns the audio,
     * sound fades back in on the UI thread. Without a fade, volume is restored at once, but only
     * when no decoder exists, since the decoder keeps the player muted.
     */
    public final void endBranchingFade() {
        if (isBranchingFade) {
            if (spatDecoder == null) {
                isBranchingSoundOn = false;
                activity.runOnUiThread(new FadeInStarter(this));
            }
            ((VideoActivityAbs) activity).startBranchingFade(false);
        } else {
            if (spatDecoder == null) {
                getVideoPlayer().setVolume(1.0f);
            }
            ((VideoActivityAbs) activity).cancelBranchingFade();
        }
        isBranchingFade = false;
        videoInterface.skipCameraSwitch(false);
    }

    /**
     * Clears the sound flag first, then posts FadeOutStarter to the UI thread.
     */
    public final void stopBranchingSound() {
        isBranchingSoundOn = false;
        activity.runOnUiThread(new FadeOutStarter(this));
    }

    public final void resumeBranchingSound() {
        isBranchingSoundOn = true;
        getVideoPlayer().setVolume(1.0f);
    }

    /**
     * Builds file paths inside resourceFolder for the current branch. A still branch only gets its
     * background image path. A local video gets video.mp4, a visual-timecode flag from
     * isVisualTimecode.txt containing "1", spatial audio from video.tbe, and xml, subtitle and
     * assets paths in the branch folder. Other branches are left unchanged.
     */
    final void initFromResource() {
        if (resourceInfo.isStillBranch) {
            String filename = resourceFolder + VideoQualityUtils.getResourcePath(projectInfo, currentBranchId, "still_menu_background.jpg");
            videoType = ConstantLc.VideoType.DOWNLOADED;
            resourceInfo.still_branch_background_location = filename;
            return;
        }
        String combinedPath = resourceFolder + VideoQualityUtils.getResourcePath(projectInfo, currentBranchId, "video.mp4");
        String branchFolder = resourceFolder + VideoQualityUtils.getResourcePath(projectInfo, currentBranchId, "");
        new File(combinedPath);
        if (isLocalVideo) {
            Log.e("VideoHelper", "initFromLcResourceInfo: play from local");
            try {
                videoUrl = combinedPath;
                try {
                    String text = FileUtils.readTextFile(new File(branchFolder + "/isVisualTimecode.txt"));
                    if (!TextUtils.isEmpty(text) && text.contains("1")) {
                        isVisualTimecode = true;
                    }
                } catch (Exception ignored) {
                }
                videoType = ConstantLc.VideoType.DOWNLOADED;
                isExoPlayerMode = false;
                initSpatAudio(resourceFolder + VideoQualityUtils.getResourcePath(projectInfo, currentBranchId, "video.tbe"));
                String folder = FileUtils.ensureTrailingSeparator(branchFolder);
                resourceInfo.xml_location = folder + "video.xml";
                resourceInfo.subtitle_location = folder + "subtitle.srt";
                resourceInfo.assets_folder = folder;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reports event i (5 on play, 7 on pause and seek, 12 on completion here) together with the
     * music volume, duration, a stream flag (1 only for STREAM), lastSecond, VR and subtitle
     * state, and whether the device is a tablet.
     */
    private void sendAnalytics(int i) {
        AudioManager aManager = ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
        ((VideoActivityAbs) activity).eStatSending(projectInfo.id, projectInfo.titles, aManager.getStreamVolume(AudioManager.STREAM_MUSIC), projectInfo.projectUrl, totalDuration, videoType.equals(ConstantLc.VideoType.STREAM) ? 1 : 0, lastSecond, i, projectInfo, IS_VR_ON, isRotateEnabled, activity.getResources().getBoolean(R.bool.isTablet));
    }

    /**
     * Ticks the still-branch clock: every 50 ms tick adds the real elapsed time while
     * isStillPlaying, e.g. 1000 becomes 1050. The position update still runs while the clock is
     * stopped. isPaused skips the whole tick.
     */
    final synchronized void updateFrameTime() {
        if (isPaused) {
            return;
        }
        long now = System.currentTimeMillis();
        int delta = (int) (now - lastFrameTimeMs);
        lastFrameTimeMs = now;

        if (isStillPlaying) {
            stillElapsedMs += delta;
        }
        updateCurrentMediaTimePosition(stillElapsedMs);
        // The renderer receives the still clock as a frame number through streamTextureId.
        sdkEventsHelper.streamTextureId = (int) FileUtils.millisToFrames(stillElapsedMs);
    }

    /**
     * Still branches only. lastFrameTimeMs is reset first, so the first delta is measured from
     * now; the first tick comes after 100 ms, then every 50 ms.
     */
    private void startStillTimer() {
        if (isStillBranch) {
            if (stillFrameTimer != null) {
                cancelStillTimer();
            }
            try {
                lastFrameTimeMs = System.currentTimeMillis();
                stillFrameTimer = new Timer("StillBranchOnNewFrameTimer");
                UiCheckTimerTask uiCheckTimerTask = new UiCheckTimerTask(this);
                stillFrameTimer.schedule(uiCheckTimerTask, 100L, 50L);
            } catch (Exception ignored) {
            }
        }
    }

    private void cancelStillTimer() {
        if (stillFrameTimer != null) {
            stillFrameTimer.cancel();
            stillFrameTimer.purge();
            stillFrameTimer = null;
        }
    }

    /**
     * Throttles scrubbing to one seek per 250 ms: moves at 0, 100 and 300 ms seek at 0 and 300.
     * sEnabled stays on until onSeekStopped, and the seek does not re-apply the camera mode.
     */
    @Override
    public final void onSeekChanged(int ms) {
        if (isStillBranch || isPrepared()) {
            long lastScratchedTime = System.currentTimeMillis();
            if (lastScratchedTime - lastSeekTime > 250) {
                new StringBuilder("OnSeekBarChangeListener: ").append(ms).append("   ").append(lastScratchedTime - lastSeekTime);
                lastSeekTime = lastScratchedTime;
                VideoRenderer.sEnabled = true;

                seekTo(ms, false);

                if (getVideoPlayer().isPlaying()) {
                    scheduleHideMediaControl();
                }
            }
        }
    }

    /**
     * Resets the renderer once scrubbing ends and clears the static flag set during seeking.
     */
    @Override
    public final void onSeekStopped() {
        if (sdkEventsHelper != null) {
            sdkEventsHelper.resetRenderer(true);
        }
        VideoRenderer.sEnabled = false;
    }

    @Override
    public final void onCcToggled() {
        exitApp();
    }

    /**
     * Dismisses the insert-VR prompt and resumes, just as a back press does.
     */
    @Override
    public final void onVrToggled() {
        if (isInsertVrPending) {
            setVrInsertVisible(false);
            playVideo();
            isInsertVrPending = false;
            cancelHideInsertVr();
        }
    }

    /**
     * Flips the subtitle and CC state through applyRotate unless the player was released, and
     * restarts the auto-hide while playing.
     */
    @Override
    public final void onPlayPauseClicked() {
        if (!isReleased) {
            applyRotate(!isRotateEnabled);
        }
        if (getVideoPlayer() != null && getVideoPlayer().isPlaying()) {
            scheduleHideMediaControl();
        }
    }

    @Override
    public final boolean isVrMode() {
        return IS_VR_ON;
    }

    /**
     * Allowed when the player is prepared and not released, and always for still branches. Leaving
     * VR keeps the auto-hide timer running. Entering VR pauses playback, spatial audio and the
     * renderer, banks the play time, and shows the insert-VR prompt for 5 seconds until back or
     * the VR toggle resumes.
     */
    @Override
    public final void onRotateClicked() {
        if (isReleased || !isPrepared()) {
            if (!isStillBranch) {
                return;
            }
        }
        if (IS_VR_ON) {
            setVrMode(false);
            if (getVideoPlayer().isPlaying()) {
                scheduleHideMediaControl();
            }
        } else {
            setVrMode(true);
            getVideoPlayer().pause();
            if (spatDecoder != null) {
                spatDecoder.pause();
            }
            sdkEventsHelper.pauseRenderer();
            accumulatePlayTime();
            setVrInsertVisible(true);
            scheduleHideInsertVr();
            isInsertVrPending = true;
        }
    }

    /**
     * loadVideoOrStill only loads into an unprepared player; otherwise it just refreshes the
     * controls.
     */
    @Override
    public final void onBackPressed() {
        if (!isPaused) {
            loadVideoOrStill();
        }
    }

    /**
     * With downloads in progress, a confirmation is shown instead of moving on. isAlertShown is
     * set before the checks and not cleared here, so the prompt appears at most once. In VR it
     * uses message box id 7; with controls hidden nothing is shown.
     */
    @Override
    public final void onUpNextClicked() {
        try {
            if (videoInterface.isShowDownloadCancelMessage()) {
                String message = videoInterface.getDownloadCancelDialogMessage();
                if (message == null) {
                    message = "";
                }
                if (isAlertShown) {
                    return;
                }
                isAlertShown = true;
                if (!controlsShown) {
                    return;
                }
                if (IS_VR_ON) {
                    videoInterface.showMessageBox(message, false, activity.getString(android.R.string.yes), activity.getString(android.R.string.no), 7);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_AlertDialog));
                builder.setMessage(message);
                builder.setCancelable(false);
                builder.setPositiveButton(activity.getString(android.R.string.yes), new RetryClickListener(this));
                builder.setNegativeButton(activity.getString(R.string.no), new NoOpClickListener2(this));
                builder.create().show();
                return;
            }
            playNext();
        } catch (Exception ignored) {
        }
    }

    /**
     * Still branches toggle on the still clock flag, and video branches on the player's own
     * playing state.
     */
    @Override
    public final void playPauseVideo() {
        Log.e("VideoHelper", "playPauseVideo");
        if (isStillBranch) {
            if (isStillPlaying) {
                pauseVideo();
            } else {
                playVideo();
            }
        } else if (getVideoPlayer() != null) {
            if (getVideoPlayer().isPlaying()) {
                pauseVideo();
            } else {
                playVideo();
            }
        }
    }
}
