/*
 * Drives a native scene renderer, reached through MainJNI calls that all take nativeHandle, from
 * the GL thread of a video activity. initOnGlThread sets the screen size, builds the scene, starts
 * the native side and loads the font, menu and activity textures. onFrameAvailable runs on the
 * SurfaceTexture callback thread and records that a frame arrived and the player position.
 * renderFrame runs once per GL frame and moves through pending teardown, the main page, a wait for
 * camera switches, first-frame detection, stall recovery, texture upload, the native update, and
 * dialog and branch events. Texture lists are guarded by the static mTextureLock, and the frame
 * flag is guarded by this object's monitor. Subclasses supply setupScene, updateMainPage,
 * onLoadComplete and onStillReady.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.opengl.GLES10;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.obvirio.liquidcinemasdk.events.CameraSwitch;
import com.obvirio.liquidcinemasdk.events.CameraTween;
import com.obvirio.liquidcinemasdk.events.Fade;
import com.obvirio.liquidcinemasdk.events.HitBox;
import com.obvirio.liquidcinemasdk.events.Overlay;
import com.obvirio.liquidcinemasdk.events.OverlayHolder;
import com.obvirio.liquidcinemasdk.events.SubtitleItem;
import com.obvirio.liquidcinemasdk.events.Text;
import com.obvirio.liquidcinemasdk.subtitle.Caption;
import com.cybera.TBAudioEngine.TBAudioEngine;
import com.cybera.TBAudioEngine.TBVector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.liquidcinemavr.arte360daydream.R;

public abstract class RendererBase implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * One lock shared by every instance. initOnGlThread holds it while it builds the texture
     * lists, and renderFrame holds it while it deletes them, so the two never touch the lists at
     * the same time.
     */
    public static Object mTextureLock = new Object();
    protected static volatile boolean sEnabled;
    private String TAG = "RendererBase";
    Activity activity;
    SurfaceTexture surfaceTexture;
    Surface surface;
    /**
     * When true at teardown, the video texture is kept and BackgroundInitLaunchRunnable is posted
     * to the UI thread. The flag is then cleared, so each teardown posts at most once.
     */
    boolean needsRelease;
    public boolean showEmptyMenu;
    /**
     * Each holder's bitmapOverlayFile is copied into its overlay's FilePath just before the
     * overlay is sent to the native side.
     */
    List<OverlayHolder> overlays;
    VideoActivityInterface activityInterface;
    VideoHelper controller;
    private boolean reservedFlag = false;
    private ArrayList<Caption> subtitles;
    /**
     * Textures that belong to the current video or message. Every teardown in renderFrame deletes
     * them.
     */
    private List<GLTexture> frameTextures;
    /**
     * Font, menu and activity textures. They are deleted only when the activity reports that the
     * app is closing.
     */
    private List<GLTexture> persistentTextures;
    private boolean spareFlag = false;
    /**
     * Passed as the first argument of every MainJNI call in this class.
     */
    long nativeHandle = 0;
    /**
     * Written under this object's monitor, by onFrameAvailable and by the synchronized block in
     * renderFrame. It is cleared again once a frame has been consumed.
     */
    private boolean frameAvailable = false;
    /**
     * Holds the player position converted by FileUtils.millisToFrames in onFrameAvailable. It is
     * passed as the second argument of MainJNI.Update.
     */
    int streamTextureId = 0;
    int defaultProjection = VideoType.VIDEO_360;
    float[] viewMatrix = new float[16];
    float angle = 0.0f;
    int videoTextureId = 0, menuTextureId = 0;
    /**
     * Zero means no still-branch background has been loaded. loadBackground sets it, and teardown
     * puts it back to zero.
     */
    int branchBackgroundTextureId = 0;
    boolean initStarted = false;
    boolean reloadJsonRequired = false;
    boolean initFinished = false;
    /**
     * If set before initialisation ends, onStillReady runs at the end of initOnGlThread.
     */
    boolean pendingStill = false;
    /**
     * Consumed by the next renderFrame that is not on the main page, which then calls setupScene
     * again.
     */
    private boolean resetRequested = false;
    /**
     * Becomes true once the first video frame, or a still branch, has been detected.
     * markTexturesDirty and teardown clear it so that detection runs again.
     */
    boolean videoReady = false;
    /**
     * While false and no message title is set, renderFrame keeps playback paused.
     * addCameraSwitches sets it.
     */
    boolean cameraSwitchesReady = false;
    /**
     * Time of the last updateTexImage. It is used to force an update at least once a second when
     * no frame arrives.
     */
    private long lastTextureUpdate = 0;
    /**
     * Start of a stall on an HTTP stream. Zero means no stall is being timed. After 5000 ms the
     * URL is reloaded.
     */
    private long stallStartTime = 0;
    /**
     * Zero means idle and -1 means disabled. Any other value is the time the player first reported
     * no usable video size. After 10 seconds the controller is asked to reinitialise.
     */
    private long reinitStartTime = 0;
    /**
     * Set by markTexturesDirty. The next renderFrame then performs the whole teardown and returns
     * without drawing.
     */
    private boolean deleteTexturesPending = false;
    /**
     * When true, renderFrame first performs an extra native update with mode 1 and handles the
     * still menu. First-frame detection clears it.
     */
    boolean videoLoaded = false;
    boolean stillMenuPending = false;
    /**
     * Start of the one-second window in which loading the still-branch background is retried.
     */
    private long stillStartTime = 0;

    /**
     * Largest landscape size recorded by setMaxSize. During init it raises the screen size, and it
     * never lowers it.
     */
    private int maxWidth, maxHeight;
    /**
     * These message fields are set by showMessageBox before init starts and replayed during init.
     * A non-empty messageTitle also lets renderFrame run without camera switches.
     */
    String messageTitle = null;
    private String messageBody = null;
    private String messageFooter = null;

    /**
     * Only stores references. All GL and native work waits for initOnGlThread.
     */
    public RendererBase(Activity activity, VideoActivityInterface activityInterface, VideoHelper controller) {
        this.activity = activity;
        this.activityInterface = activityInterface;
        this.controller = controller;
    }

    /**
     * Must run on the GL thread with a current context, because it reads GL_RENDERER and creates
     * textures. initStarted is set first, so any showMessageBox call from this point on goes
     * straight to the native side.
     */
    final void initOnGlThread() {
        initStarted = true;
        try{
            // The GPU name is read once per process into a static field and also saved as a
            // preference. Any failure here is ignored.
            if (VideoQualityUtils.GPU_NAME==null) {
                VideoQualityUtils.GPU_NAME = GLES10.glGetString(GLES10.GL_RENDERER);
                FileUtils.setStringPref(activity, "gpu_name", GLES10.glGetString(GLES10.GL_RENDERER));
            }
        }
        catch (Exception err){
        }
        synchronized (mTextureLock) {
            // Fresh lists are made on each init. Everything added below lands in one of the two
            // lists.
            frameTextures = new ArrayList<>();
            persistentTextures = new ArrayList<>();
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();

            // getRealSize, available from API 17, includes system decorations. Older devices fall
            // back to getSize.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(size);
            } else {
                display.getSize(size);
            }
            // Forces landscape. For example, 1080x1920 becomes 1920x1080. A size with a zero side
            // is left unchanged.
            if (size.x>0 && size.y>0 && size.y>size.x){
                int x= size.y;
                size.y = size.x;
                size.x = x;
            }


            int width = size.x;
            int height = size.y;
            if (width>0 && height>0 && height>width) {
                int x = height;
                height = width;
                width = x;
            }

		        // Each side is only ever raised. With a 1920x1080 screen and setMaxSize(2560,
		        // 1440), the native side receives 2560x1440. With the maximum at zero, the screen
		        // size is used.
		        if (this.maxWidth >0 && this.maxWidth >width)
                width = this.maxWidth;
            if (this.maxHeight>0 && this.maxHeight>height)
                height = this.maxHeight;



            Log.e("test","onSurfaceCreated() w:" +width+" h: "+height);

            // The screen size is set before setupScene and before the native Init. A nonzero Init
            // result is only logged, and loading goes on.
            MainJNI.setScreenSize(nativeHandle, width, height);
            setupScene();
            Log.e("test", "init(): 1  0");
            int ans = MainJNI.Init(nativeHandle, 1, 0);
            if (ans != 0) {
                Log.e(TAG, "initInOpenGlThread(): Error during Renderer init !!!!");
            }
            try {
                // The font is set only when all three page images and the JSON description exist.
                // Texture ids go to the native side in page order 0, 1, 2, and the textures are
                // kept as persistent so they outlive each video.
                File file0 = new File(FileUtils.getStorageDirectory(activity) + "/resources/Roboto-Regular_0.png");
                File file1 = new File(FileUtils.getStorageDirectory(activity) + "/resources/Roboto-Regular_1.png");
                File file2 = new File(FileUtils.getStorageDirectory(activity) + "/resources/Roboto-Regular_2.png");
                File file3 = new File(FileUtils.getStorageDirectory(activity) + "/resources/Roboto-Regular.json");
                if (file0.exists() && file1.exists() && file2.exists() && file3.exists()) {

                    GLTexture fontTexture0 = GLTexture.loadFromPath(FileUtils.getStorageDirectory(activity) + "/resources/Roboto-Regular_0.png");
                    GLTexture fontTexture1 = GLTexture.loadFromPath(FileUtils.getStorageDirectory(activity) + "/resources/Roboto-Regular_1.png");
                    GLTexture fontTexture2 = GLTexture.loadFromPath(FileUtils.getStorageDirectory(activity) + "/resources/Roboto-Regular_2.png");
                    String font = FileUtils.getStorageDirectory(activity) + "/resources/Roboto-Regular.json";
                    int textures[] = new int[3];
                    textures[0] = fontTexture0.textureId;
                    textures[1] = fontTexture1.textureId;
                    textures[2] = fontTexture2.textureId;

                    MainJNI.setFont(nativeHandle, font, textures);
                    persistentTextures.add(fontTexture0);
                    persistentTextures.add(fontTexture1);
                    persistentTextures.add(fontTexture2);
                }
            } catch (Exception err) {
                Log.e(TAG, "initFontInOpenGlThread() error " + err.getMessage());
            }
            try {
                // Any exception or Error while building the menu background is swallowed. Examples
                // are a failed decode or an OutOfMemoryError. menuTextureId then keeps its
                // previous value.
                Bitmap bitmap = activityInterface.getSixGridMenuBackgroundImage(1);
                if (bitmap != null) {
                    GLTexture bgTexture = GLTexture.createFromBitmap(bitmap);
                    if (bgTexture != null) {
                        persistentTextures.add(bgTexture);
                        menuTextureId = bgTexture.textureId;
                    }
                }
            } catch (Exception | Error err) {
            }

            // TextureLoader fills texturesList and may also add to persistentTextures. The list
            // goes to the native side only when it is non-empty.
            ArrayList<TextureInterface> texturesList = new ArrayList<>();
            TextureLoader.loadVideoActivityTextures(activity, texturesList, persistentTextures, activityInterface, false);

            // One-shot: the empty-menu message is shown once and the flag is cleared.
            if (showEmptyMenu) {
                MainJNI.ShowSixgridMenuEmptyMessage(nativeHandle, "No data found");
                showEmptyMenu = false;
                Log.d(TAG, "No data found: ShowSixgridMenuEmptyMessage(2)");
            }

            // Replays a message stored before init started. With an empty title this does nothing.
            showMessageBox(messageTitle, messageBody, messageFooter);

            // When a message is pending, a dark gray bitmap replaces the menu texture. It is
            // placed in frameTextures so the next teardown frees it.
            if (!TextUtils.isEmpty(messageTitle)){

                try {
                    Bitmap srcBitmap;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inScaled = false;
                    srcBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.darkgray);
                    GLTexture bgTexture = GLTexture.createFromBitmap(srcBitmap);
                    if (bgTexture != null) {
                        frameTextures.add(bgTexture);
                        menuTextureId = bgTexture.textureId;
                    }
                } catch (Exception | Error err) {
                }

            }
            if (texturesList.size() > 0) {
                MainJNI.AddTextures(nativeHandle, texturesList);

            }
            // Runs while mTextureLock is still held, after all textures have been handed to the
            // native side.
            onLoadComplete();
        }

        // Uses the same monitor as onFrameAvailable. Any frame signalled during init is dropped,
        // so the first rendered frame waits for a fresh one.
        synchronized (this) {
            frameAvailable = false;
        }

        if (pendingStill) {
            onStillReady();
        }

        initFinished = true;
        // A JSON reload requested during init is carried out only now, by going to the main page,
        // and the request is then cleared.
        if (reloadJsonRequired){
            Log.e(TAG, "initInOpenGlThread() mIsRequireReloadJson ");
            activityInterface.gotoMainPage(true);
            reloadJsonRequired = false;
        }
    }

    public final void requestReset() {
        // Consumed only on a renderFrame pass that is past teardown and the main page.
        resetRequested = true;
    }

    abstract void onLoadComplete();

    abstract void onStillReady();

    final void setMaxSize(int max_width, int max_height){
        // Normalises to landscape the same way initOnGlThread does. Then each side keeps the
        // larger of the stored and new value. Example: stored 1920x1080 followed by a call with
        // (1440, 2560) leaves 2560x1440.
        if (max_width>0 && max_height>0 && max_height>max_width) {
            int x = max_height;
            max_height = max_width;
            max_width = x;
        }
        if (this.maxWidth==0 || max_width>this.maxWidth)
            this.maxWidth = max_width;
        if (this.maxHeight==0 ||max_height>this.maxHeight)
            this.maxHeight = max_height;
    }


    @Override
    public synchronized void onFrameAvailable(final SurfaceTexture surfaceTexture) {

        if (surfaceTexture == null) {
            return;
        }
        frameAvailable = true;

        if (controller==null)
            return;

        boolean video2OK = false;
        // Only a prepared player is queried. Its position in milliseconds is pushed to the
        // controller and then converted to a frame number for the native update. Any exception
        // leaves the previous values in place.
        if ((controller.getVideoPlayer()!=null) &&  (controller.getVideoPlayer().isPrepared())){
            video2OK = true;
        }

        if (video2OK) {
                try {
                    int time = controller.getVideoPlayer().getCurrentPosition();
                    controller.updateCurrentMediaTimePosition(time);
                    streamTextureId = (int) FileUtils.millisToFrames(time);
                }
                catch (Exception err){
                }

            return;
        }

    }

    /**
     * Called once per GL frame. The order of the blocks matters: the videoLoaded pass, then
     * teardown (which returns), then the main page (which returns), then the reset, and then
     * normal playback.
     */
    public final void renderFrame(){
        if (videoLoaded) {
            // One-shot: the still menu is switched on here, the first time a loaded video is drawn
            // after it was requested.
            if (stillMenuPending) {
                stillMenuPending = false;
                setNavigationHidden(false);
                MainJNI.SetStillMenu(nativeHandle, true);
            }
            if (surfaceTexture != null)
                surfaceTexture.updateTexImage();
            MainJNI.Update(nativeHandle, streamTextureId, frameAvailable, 1);
            handleDialog();
        }
        // Teardown: frame textures are always deleted. The video texture is deleted only when no
        // release is pending. Persistent textures and the native instance go only when the app is
        // closing. Otherwise the native scene is cleared unless a branching fade is running.
        if (deleteTexturesPending) {
            deleteTexturesPending = false;
            synchronized (mTextureLock) {
                if (frameTextures != null) {
                    for (int i = 0; i < frameTextures.size(); i++) {
                        try {
                            Log.d("test", "deleteAllTextures() id:" + frameTextures.get(i).textureId);
                            GLTexture.deleteTexture(frameTextures.get(i).textureId);
                        } catch (Exception err) {
                        }
                    }
                    frameTextures.clear();
                    branchBackgroundTextureId = 0;
                }
                if (!needsRelease) {
                    if ((videoTextureId != -1) || (videoTextureId != 0)) {
                        try {
                            Log.d("test", "deleteAllTextures() mVideoTextureID id:" + videoTextureId);
                            GLTexture.deleteTexture(videoTextureId);
                        } catch (Exception err) {
                        }
                    }
                    videoTextureId = 0;
                }

                if (activityInterface.getIsAppClosing()) {
                    menuTextureId = 0;
                    if (persistentTextures != null) {
                        for (int i = 0; i < persistentTextures.size(); i++) {
                            try {
                                Log.d("test", "deleteAllTextures(per app) id:" + persistentTextures.get(i).textureId);
                                GLTexture.deleteTexture(persistentTextures.get(i).textureId);
                            } catch (Exception err) {
                            }
                        }
                    }
                    MainJNI.destroy(nativeHandle);
                    Log.d("lc_debug", "***** MainJNI.destroy()");

                } else {
                    // TODO: why do this in this class?? Why not before Fade?
                    if (!controller.isBranchingFade) {
                        clearRenderer();
                    }
                }
            }
            // The listener is removed before the release, so no callback arrives for a released
            // texture.
            if (surfaceTexture != null) {
                surfaceTexture.setOnFrameAvailableListener(null);
                surfaceTexture.release();
                surfaceTexture = null;
            }

            if (activity != null)
                controller.stillBranchPath = null;

            // Timers, readiness flags and the deferred message are reset, so the next video runs
            // first-frame detection from scratch.
            stillStartTime = 0;

            videoReady = false;
            cameraSwitchesReady = false;
            stallStartTime = 0;
            reinitStartTime = 0;
            messageTitle = null;
            messageBody = null;
            messageFooter = null;


            if (activity != null)
                controller.resetState();


            // A heatmap is sent only when heatmaps are on, the video was not a still branch and a
            // JSON path is set. Recording stops before its strings are read.
            try{
                if (controller.useHeatmap) {
                    if (!controller.wasStillBranch) {
                        MainJNI.HeatmapStop(nativeHandle);
                        if (!TextUtils.isEmpty(controller.jsonPath)) {
                            String sdkVersion = "";

                            try {
                                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                                sdkVersion = "" + pInfo.versionName;
                            } catch (Exception err) {
                            }
                            String functionName = "sendHeatmap";
                            int fileId = 2;
                            // Once one heatmap string fails, the remaining ones stay empty
                            String timeStr = "", horzStr = "", vertStr = "", countStr = "", isVrStr = "";
                            try {
                                timeStr = FileUtils.toHtmlLineBreaks(FileUtils.bytesToUtf8String(MainJNI.HeatmapGetTimeString(nativeHandle)));
                                horzStr = FileUtils.toHtmlLineBreaks(FileUtils.bytesToUtf8String(MainJNI.HeatmapGetHRotString(nativeHandle)));
                                vertStr = FileUtils.toHtmlLineBreaks(FileUtils.bytesToUtf8String(MainJNI.HeatmapGetVRotString(nativeHandle)));
                                countStr = FileUtils.toHtmlLineBreaks(FileUtils.bytesToUtf8String(MainJNI.HeatmapGetCountString(nativeHandle)));
                                isVrStr = FileUtils.toHtmlLineBreaks(FileUtils.bytesToUtf8String(MainJNI.HeatmapGetIsVRString(nativeHandle)));
                            } catch (Exception err) {
                            }
                            String teamSiteName = ConstantLc.JSON_CMS_TEAM;
                            String authorId = controller != null && controller.projectInfo != null ? controller.projectInfo.id : null;
                            String videoId;
                            videoId = controller != null && controller.resourceInfo != null ? controller.resourceInfo.branchId : null;
                            boolean isFirstPlay = false;
                            // isFirstPlay is true only on the first send, because isResumed is set
                            // to true right afterwards.
                            if (controller != null) {
                                isFirstPlay = !controller.isResumed;
                                controller.isResumed = true;
                            }
                            // The heatmap is sent from a separate thread, so the GL thread does
                            // not wait for it.
                            HeatmapSendThread th = (HeatmapSendThread) new HeatmapSendThread(
                                    functionName,
                                    fileId,
                                    teamSiteName,
                                    authorId,
                                    videoId,
                                    isFirstPlay,
                                    timeStr,
                                    horzStr,
                                    vertStr,
                                    countStr,
                                    isVrStr,
                                    activity
                            );
                            th.start();
                        }
                    }
                }

            } catch (Exception err) {
                Log.e(TAG, "sendHeatmap error: " + err.getMessage());
            }
            // The relaunch runs on the UI thread. needsRelease is then cleared whatever its value,
            // and the return skips drawing for this frame.
            if (needsRelease)
                controller.activity.runOnUiThread(new BackgroundInitLaunchRunnable(controller));
            needsRelease = false;
            return;
        }
        // While the main page is shown, the native side is told that no movie is loaded and is
        // updated with texture 0 in mode 2. The frame ends here, after the surface texture is
        // drained.
        if (activityInterface.getIsMainPageShown()) {
            updateMainPage();
            MainJNI.SetMovieLoaded(nativeHandle, false);
            updateControllerTransform();
            MainJNI.Update(nativeHandle, 0, false, 2);

            if (surfaceTexture != null)
                surfaceTexture.updateTexImage();
            return;
        } else {
            MainJNI.SetMovieLoaded(nativeHandle, true);
        }
        if (resetRequested) {
            resetRequested = false;
            setupScene();
        }
        try {
            // Until camera switches have been added, any playback is paused, unless a message box
            // is being shown.
            if (!cameraSwitchesReady && TextUtils.isEmpty(messageTitle)) {
                if (controller.isPlaying())
                    controller.pausePlayback();
            } else {
                // Locks this object's monitor, so onFrameAvailable cannot change frameAvailable or
                // streamTextureId during the rest of the frame.
                synchronized (RendererBase.this) {
                    updateMainPage();
                    boolean videoOk = false;
                    if ((controller.getVideoPlayer()!=null) && (controller.getVideoPlayer().isPrepared()))
                        videoOk = true;

                    // CybeRa audio engine listener orientation
                    boolean twoEarsInitialized = false;
                    try {
                        if (controller.spatDecoder != null) {
                            twoEarsInitialized = true;
                        }
                        if (twoEarsInitialized) {
                            // In OpenGL's column-major 4x4 layout, elements 8–10 are the third
                            // column, used here as the forward vector, and elements 4–6 are the
                            // second column, used as the up vector.
                            float[] matrix = MainJNI.GetViewMatrix(nativeHandle);
                            float[] mForward = {matrix[8], matrix[9], matrix[10]};
                            float[] mUp = {matrix[4], matrix[5], matrix[6]};
                            TBAudioEngine.setListenerOrientation(new TBVector(mForward[0], mForward[1], mForward[2]), new TBVector(mUp[0], mUp[1], mUp[2]));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "handleTwoBigEar() error: " + e.getMessage());
                    }

                    updateControllerTransform();
                    // Detect and handle if first video has just started
                    if (!videoReady && videoOk)
                    {
                        videoLoaded = false;
                        if (!controller.isSessionPending)
                            MainJNI.SetUseBufferingReticle(nativeHandle, false);

                        // Setting video size
                        int width = controller.getVideoPlayer().getVideoWidth();
                        int height = controller.getVideoPlayer().getVideoHeight();
                        if (width > 0 && height > 0) {
                            controller.clearPauseFlag();
                            setNavigationHidden(false);
                            videoReady = true;
                            MainJNI.setMovieSize(nativeHandle, width, height);
                            setBranching(false);
                            activityInterface.updateVolumeBar();

                            // Set initial subtitle position if available
                            try {
                                initSubtitles();

                            } catch (Exception err) {
                                Log.e(TAG, "initSubtitle() " + err.getMessage());
                            }
                            // Display first overlay if one available
                            try {
                                addOverlays();
                                // Authoring mode is turned on only when the stored preference is
                                // exactly 1.
                                long mEditMode = FileUtils.getLongPref(activity, "action_show_authoring", 0L);
                                if (mEditMode == 1L){
                                    MainJNI.SetAuthorMode(nativeHandle, true);
                                    MainJNI.ShowHitBox(nativeHandle, true, false);
                                }
                            } catch (Exception err) {
                                Log.e(TAG, "addOverlayImp(), addCreditImp() " + err.getMessage());
                            }

                            // Start heat map recording
                            try {
                                if (controller.useHeatmap) {
                                    FileUtils.ensureDirectory(FileUtils.getStorageDirectory(activity) + "/heatmap/");
                                    // Recording starts only after the heatmap directory exists.
                                    // The interval passed is 0.25.
                                    MainJNI.HeatmapSetInterval(nativeHandle, 0.25f);
                                    MainJNI.HeatmapStart(nativeHandle);
                                }

                            } catch (Exception err) {
                                Log.e(TAG, "Start heat map() " + err.getMessage());
                            }

                            activity.runOnUiThread(new RendererFrameRunnable(RendererBase.this));

                            if (surfaceTexture != null)
                                surfaceTexture.updateTexImage();

                            Log.d("lc_debug", "onNewFrame() - mIsInitFinishedRunOnce - end");

                        } else {
                            // Cannot play following video, reset for reinit case
                            frameAvailable = false;
                            try {
                                if (reinitStartTime != -1) {
                                    if (reinitStartTime == 0) {
                                        reinitStartTime = System.currentTimeMillis();
                                    } else if (System.currentTimeMillis() - reinitStartTime > 10 * 1000) {
                                        reinitStartTime = -1;
                                        stallStartTime = 0;
                                        Log.d("VideoExoPlayer", " *** reInitializeVideoPlayer()");
                                        Log.e(TAG, "*** reInitializeVideoPlayer()");
                                        controller.postUiAction();
                                    }
                                }
                                if (controller.isHttpStream()) {
                                    if (stallStartTime == 0) {
                                        stallStartTime = System.currentTimeMillis();
                                    } else if (System.currentTimeMillis() - stallStartTime > 5000) {
                                        stallStartTime = 0;
                                        controller.reloadVideoUrl();
                                    }

                                }
                            } catch (Exception err) {
                            }
                        }

                    }
                    else if (!videoReady && controller.isStillBranch){
                        videoLoaded = false;
                        if (!controller.isSessionPending)
                            MainJNI.SetUseBufferingReticle(nativeHandle, false);

                        videoReady = true;
                        controller.clearPauseFlag();
                        setNavigationHidden(false);
                        // Reset overlays and subtitles
                        try {
                            setBranching(false);
                            addOverlays();

                        } catch (Exception err) {
                            Log.e(TAG, "addOverlayImp(), addCreditImp() " + err.getMessage());
                        }


                        if (surfaceTexture != null)
                            surfaceTexture.updateTexImage();
                    }
                    else if (!TextUtils.isEmpty(messageTitle)){
                        setNavigationHidden(false);
                        if (surfaceTexture != null)
                            surfaceTexture.updateTexImage();
                        else
                            resetRequested = true;
                    }

                    //load branch background from offline storage
                    try {
                        // loadBackground leaves the id at zero on failure, so loading is retried
                        // every frame. The retries stop once one second has passed since the first
                        // attempt.
                        String filename = controller.stillBranchPath;
                        if (filename != null) {
                            if (branchBackgroundTextureId == 0) {
                                if (stillStartTime == 0)
                                    stillStartTime = System.currentTimeMillis();
                                if ((System.currentTimeMillis() - stillStartTime) < 1000) {
                                    loadBackground(filename);
                                }
                            }

                        }
                    } catch (Exception err) {
                        Log.e(TAG, "loadStillBranchBackground() error: " + err.getMessage());
                    }

                    // Detect if video size has changed
                    try {
                        // The flag is cleared before the size is read. A zero or negative size is
                        // ignored, and the movie size set earlier is kept.
                        if (controller.getVideoPlayer().hasVideoSizeChanged()) {
                            controller.getVideoPlayer().clearVideoSizeChanged();
                            int width = controller.getVideoPlayer().getVideoWidth();
                            int height = controller.getVideoPlayer().getVideoHeight();
                            if (width > 0 && height > 0) {
                                MainJNI.setMovieSize(nativeHandle, width, height);
                            }
                        }
                    } catch (Exception err) {
                        Log.e(TAG, "handleVideoSizeChanged() error: " + err.getMessage());
                    }




                    // Update video surface regardless of whether a frame is available
                    long now = System.currentTimeMillis();
                    // Textures are updated on every new frame. Without one, an update is still
                    // forced once more than 1000 ms have passed since the last.
                    if (frameAvailable) {
                        if (surfaceTexture != null) {
                            surfaceTexture.updateTexImage();
                        }
                        lastTextureUpdate = now;
                    } else if (now - lastTextureUpdate > 1000 && surfaceTexture != null) {
                        surfaceTexture.updateTexImage();
                        lastTextureUpdate = now;
                    }
                    boolean enableScreenTouch2Restart = sEnabled;


                    // Still branches use update mode 1, and everything else uses mode 0.
                    MainJNI.SetStillMenu(nativeHandle, controller.isStillBranch);
                    if (controller.isStillBranch)
                        MainJNI.Update(nativeHandle, streamTextureId, frameAvailable, 1);
                    else
                        MainJNI.Update(nativeHandle, streamTextureId, frameAvailable, 0);

                    handleDialog();

                    // Check to see if events were fired
                    int eventID = -1;
                    // -1 means no branch event occurred during this update.
                    eventID = MainJNI.GetBranchEvent(nativeHandle);

                    // Check for branching event
                    if (eventID != -1) {
                        handleBranchEvent(eventID);
                    }
                    // Cleared only after the native update, so a frame signalled during this pass
                    // cannot be lost.
                    frameAvailable = false;
                }
            }
            return;
        }
        catch (Exception err){
            // Any exception ends this frame. The next call starts over from the top.
            Log.e(TAG, "onNewFrame() error: "+err.getMessage());
            err.printStackTrace();
        }

    }

    /**
     * Does what a branch event id from the native side asks for: -2 play ... -12 main menu.
     */
    final void handleBranchEvent(int eventID) {
        Log.d(TAG, "***** Branch Event detected " + eventID);
        if (eventID == -2) {
            Log.d(TAG, "**************** Play");
            controller.playVideo();
        } else if (eventID == -3) {
            Log.d(TAG, "**************** Pause");
            controller.pauseVideo();
        } else if (eventID == -4) {
            Log.e(TAG, "**************** Previous/Back");
            // For -4 and -5 the player is released before the activity is asked to move, so two
            // players never coexist.
            controller.releaseVideo();
            activityInterface.playPreviousVideo();
        } else if (eventID == -5) {
            Log.e(TAG, "**************** Next/Exit");
            controller.releaseVideo();

            activityInterface.playNextVideo();
        } else if (eventID == -6) {
            Log.d(TAG, "**************** Replay");
            replayVideo();
        } else if (eventID == -7) {
            Log.d(TAG, "**************** Show Subtitles");
            controller.applyRotate(true);
        } else if (eventID == -8) {
            Log.d(TAG, "**************** Hide Subtitles");
            controller.applyRotate(false);
        } else if (eventID == -9) {
            Log.d(TAG, "**************** Volume");
            float volume = MainJNI.GetVolume(nativeHandle);
            activityInterface.setSystemVolumeFromNative(volume);
        } else if (eventID == -10) {
            Log.d(TAG, "**************** Fade Sound");
            controller.stopBranchingSound();
        } else if (eventID == -11) {
            // The seek value is truncated, not rounded. For example, 12345.7 seeks to 12345.
            float seekValue = MainJNI.GetSeekValue(nativeHandle);
            Log.e(TAG, "**************** Seek To " + (int) seekValue);
            controller.seekTo((int) seekValue, true);

            controller.clearPauseFlag();

        } else if (eventID == -12) {
            Log.e(TAG, "**************** Main menu pressed");

            activityInterface.gotoMainPage(false);
        } else {
            // Unrecognised ids are only logged.
            Log.d(TAG, "*********** Unknown Command");

        }
    }

    final void replayVideo() {
        // Restarts from zero and resumes both video and branching sound. It then fully resets the
        // native scene. isBranchingFade is set just before endBranchingFade is called.
        controller.seekTo(0, true);
        controller.playVideo();
        controller.resumeBranchingSound();
        controller.clearPauseFlag();
        MainJNI.reset(nativeHandle, true);
        controller.isBranchingFade = true;
        controller.endBranchingFade();

    }

    final void stopVideoReinitialize(){
        // Sets the reinit timer to -1, which disables the 10-second reinit in renderFrame until
        // teardown sets it back to 0.
        if (reinitStartTime!=-1) {
            long td = System.currentTimeMillis();
            new StringBuilder(" stopVideoReinitialize() ").append(td - reinitStartTime);
            Log.d("VideoExoPlayer", " stopVideoReinitialize() " + (td - reinitStartTime));
            reinitStartTime = -1;
        }

    }

    final void handleDialog() {
        // Check to see if dialog clicks occurred
        int btnIdx = MainJNI.GetDialogClicked(nativeHandle);
        if (btnIdx != -1) {
            if (btnIdx == 0) {
                Log.d(TAG, "***** Button 0 clicked Yes or OK");
                activityInterface.handleMessageBoxYesPressed();
            } else if (btnIdx == 1) {
                Log.d(TAG, "***** Button 1 clicked NO");
                activityInterface.handleMessageBoxNoPressed();
            }

        }
    }

    protected final void setIsVR(boolean isVR) {
        MainJNI.SetIsVR(nativeHandle, isVR);
    }

    protected final void setDeviceOrientation(int type) {
        MainJNI.setDeviceOrientation(nativeHandle, 3);
    }

    protected final void resetRenderer(boolean fullReset) {
        new StringBuilder("resetRenderer: ").append(fullReset);

        MainJNI.reset(nativeHandle, fullReset);
    }

    protected final void pauseRenderer() {
        // Pauses the native side and also marks it as not playing.
        MainJNI.pause(nativeHandle);
        MainJNI.SetPlaying(nativeHandle, false);

    }

    protected final void addCameraSwitches(List<CameraSwitch> cameraSwitches) {

        try {
            // When no switches are given, one default switch is added at id 0 and time 0 with a
            // field of view of 65. Its type comes from the resource's projection type, or
            // VideoType.VIDEO_360 - 1 when that type is -1.
            if (cameraSwitches != null && cameraSwitches.size()!=0) {
                for (int i = 0; i < cameraSwitches.size(); i++) {
                    CameraSwitch cs = cameraSwitches.get(i);
                    MainJNI.addCameraSwitch(nativeHandle, cs);
                }
            } else {
                if (controller.resourceInfo.videoProjectionType!=-1)
                    addCameraSwitch(0, 0,  controller.resourceInfo.videoProjectionType, 0, 0,65,	false, false, 1, 1, -2);
                else
                    addCameraSwitch(0, 0,  VideoType.VIDEO_360 -1, 0, 0,65,	false, false, 1, 1, -2);
            }
        } catch (Exception err) {
            Log.e(TAG, "addCameraSwitch()" + err.getMessage());
        }
        // Set even when adding failed, for example when resourceInfo is null and the exception is
        // caught. This lets renderFrame stop pausing playback.
        cameraSwitchesReady = true;
    }

    private void addCameraSwitch(int Id, int StartTime, int Type, float hRot, float vRot, float Fov, boolean isForceVR, boolean isForceVRot, float FlatFilmDistance, float FlatFilmScale, float ForcedCameraWindow) {
        // Builds an enabled switch with a fixed platform string. The arguments are stored exactly
        // as given.
        CameraSwitch cameraSwitch = new CameraSwitch();
        cameraSwitch.Id = Id;
        cameraSwitch.StartTime = StartTime;
        cameraSwitch.Type = Type;
        cameraSwitch.hRot = hRot;
        cameraSwitch.vRot = vRot;
        cameraSwitch.Fov = Fov;
        cameraSwitch.isForceVR = isForceVR;
        cameraSwitch.isForceVRot = isForceVRot;
        cameraSwitch.FlatFilmDistance = FlatFilmDistance;
        cameraSwitch.FlatFilmScale = FlatFilmScale;
        cameraSwitch.ForcedCameraWindow = ForcedCameraWindow;
        cameraSwitch.isEnabled = true;
        cameraSwitch.Platform = "daydream";

        MainJNI.addCameraSwitch(nativeHandle, cameraSwitch);
    }
    public final void addCameraTweens(List<CameraTween> cameraTweens) {
        // Tweens are sent in list order. A null or empty list sends nothing. addFades, addTexts
        // and addHitBoxes work the same way.
        if (cameraTweens != null && cameraTweens.size() > 0) {
            for (int i = 0; i < cameraTweens.size(); i++) {
                CameraTween cameraTween = cameraTweens.get(i);
                MainJNI.addTween(nativeHandle, cameraTween);
            }
        }
    }

    protected final void addFades(List<Fade> fades) {
        if (fades != null && fades.size() > 0) {
            for (int i = 0; i < fades.size(); i++) {
                Fade fadeMarker = fades.get(i);
                MainJNI.addFade(nativeHandle, fadeMarker);
            }
        }
    }

    protected final void addTexts(List<Text> texts) {
        if (texts != null && texts.size() > 0) {
            for (int i = 0; i < texts.size(); i++) {
                Text text = texts.get(i);
                MainJNI.addText(nativeHandle, text);
            }
        }
    }

    protected final void addHitBoxes(List<HitBox> hitBoxes) {
        if (hitBoxes != null && hitBoxes.size() > 0) {
            for (int i = 0; i < hitBoxes.size(); i++) {
                HitBox hitBox = hitBoxes.get(i);
                MainJNI.addHitBox(nativeHandle, hitBox);
            }
        }
    }

    /**
     * Each overlay is sent separately, and an Exception or Error on one is swallowed. The
     * remaining overlays are still sent.
     */
    private void addOverlays(){
        if (overlays !=null && overlays.size()>0){
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;

            for (int i = 0; i < overlays.size(); i++) {
                try {
                    OverlayHolder holder = overlays.get(i);
                    Overlay overlay = holder.overlay;
                    overlay.FilePath = holder.bitmapOverlayFile;
                    MainJNI.addOverlay(nativeHandle, overlay);
                }
                catch (Exception | Error err) {}
            }
        }
    }

    /**
     * The file is decoded without density scaling. On success the texture goes into frameTextures,
     * so teardown deletes it, and its id becomes the branch background. On any failure the id
     * stays zero.
     */
    private void loadBackground(String filename){

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            GLTexture bgTexture;
            Bitmap srcBitmap = null;
            Log.v("menuItemload", "loadbackground" + filename);
            srcBitmap = BitmapFactory.decodeFile(filename, options);
            bgTexture = GLTexture.createFromBitmap(srcBitmap);
            if (bgTexture == null) return;
            frameTextures.add(bgTexture);
            branchBackgroundTextureId = bgTexture.textureId;
            Log.v("menuItemload", "loadbackground" + filename);
        }
        catch (Exception err) {
            return;
        } catch (Error err) {
            return;
        }
        return ;
    }
    protected final void releaseSurface() {
        // The reference is set to null after release, so a second call does nothing.
        try {
            if (surface != null) {
                surface.release();
                surface = null;
            }
        }
        catch (Exception error){}
    }

    protected final void requestReload() {
        // Clears needsRelease first. The next teardown therefore deletes the video texture and
        // posts no relaunch.
        needsRelease = false;
        markTexturesDirty();
    }

    protected final void markTexturesDirty(){
        // Clearing both readiness flags makes rendering after teardown wait for new camera
        // switches and a new first frame.
        deleteTexturesPending = true;
        cameraSwitchesReady = false;
        videoReady = false;
    }

    protected final void clearRenderer(){
        // Clears the native scene and keeps the native instance. This is unlike MainJNI.destroy,
        // which runs only when the app closes.
        MainJNI.clear(nativeHandle, false);
        Log.d("lc_debug", "***** MainJNI.clear()");
    }

    protected final void setSubtitles(ArrayList<Caption> subtitles){
        try {
            // Only stores the list. initSubtitles sends it to the native side when the first video
            // frame is detected.
            this.subtitles = subtitles;
        } catch (Exception err) {
            Log.e(TAG, "initSubtitle() " + err.getMessage());
        }
    }

    private void initSubtitles() {
        // Set initial subtitle position if available
        float x = 0.0f;
        float y = -0.6f;
        float z = 1.7f;

        MainJNI.setSubtitle(nativeHandle, x, y, z);
        MainJNI.setSubtitleFlatVR(nativeHandle, x, -0.2f, -1.25f, 1.7f);
        MainJNI.setSubtitleVR(nativeHandle, x, -0.2f, -1.25f, 1.7f);

        // Each caption is sent with its list index, so the native side receives an ordered list.
        if (subtitles !=null && subtitles.size()>0){
            for (int i = 0; i < subtitles.size(); i++) {
                Caption caption = subtitles.get(i);

                // Send subtitle item to renderer as ordered list
                SubtitleItem subtitleItem = new SubtitleItem();
                subtitleItem.StartTime = caption.start.millis;
                subtitleItem.EndTime = caption.end.millis;
                subtitleItem.Index = i;
                subtitleItem.Fps = ConstantLc.defaultTimeout;
                if (caption != null && !(caption.text == null || caption.text.equals("")))
                {
                    // A trailing "<br />" is found case-insensitively and cut off. The remaining
                    // ones are replaced with newlines case-sensitively. Example: "Hi<br />there<br
                    // />" becomes "Hi\nthere". The caption text is changed in place.
                    if (caption.text.toLowerCase().endsWith("<br />")) {
                        caption.text = caption.text.substring(0,
                                caption.text.toLowerCase().lastIndexOf("<br />"));
                    }
                    caption.text = caption.text.replaceAll("<br />",
                            "\n");
                }

                subtitleItem.Text = caption != null && caption.text != null ? caption.text : "";
                MainJNI.addSubTitle(nativeHandle, subtitleItem);
            }
        }
    }

    protected final void setSubtitleEnabled(boolean subtitleEnabled) {
        MainJNI.subtitleEnable(nativeHandle, subtitleEnabled);
    }

    protected final boolean isVideoReady() {
        return videoReady;
    }

    protected final void setBranching(boolean isBranching) {
        MainJNI.SetIsBranching(nativeHandle, isBranching);
    }


    protected final void setBufferingReticle(boolean show) {
        MainJNI.SetUseBufferingReticle(nativeHandle, show);
    }

    final void setNavigationHidden(boolean hidden) {
        MainJNI.SetShowNavigation(nativeHandle, false);
    }

    private void updateControllerTransform(){
        // Pass the controller orientation to the renderer
        float[] matrix = activityInterface.getOrientation();
        // Only a four-element orientation array is forwarded. Null or any other length is skipped.
        if (matrix!=null && matrix.length == 4)
            MainJNI.setControllerTransform(nativeHandle, matrix);

    }

    protected final void showMessageBox(String messageTitle, String messageBody, String messageFooter) {
        // An empty or null title is ignored. Before init starts, the message is stored for
        // initOnGlThread to replay. After that it goes straight to the native side and the stored
        // fields are left unchanged.
        if (!TextUtils.isEmpty(messageTitle)) {

            if (!initStarted) {
                this.messageTitle = messageTitle;
                this.messageBody = messageBody;
                this.messageFooter = messageFooter;
                return;
            }
            MainJNI.ShowMessageBox(nativeHandle, messageTitle, messageBody, messageFooter);
        }
    }

    public final void onVideoComplete(){
        Log.e(TAG, "onComplete()");

        // Turns the next-movie display on. startNextVideo turns it off again with false.
        MainJNI.ShowNextMovie(nativeHandle, true);
    }

    public final void startNextVideo(){
        Log.e(TAG, "startNewVideo()");
        MainJNI.ShowNextMovie(nativeHandle, false);
    }
    public final void setNextMovieTitle(String title){
        Log.e(TAG, "startNewVideo()");
        MainJNI.SetNextMovieTitle(nativeHandle, title);
    }

    /**
     * Called on every main-page frame and on every frame of the playback pass.
     */
    abstract void updateMainPage();

    /**
     * Called during init, after the screen size is set and before the native Init, and again
     * whenever a reset is requested.
     */
    abstract void setupScene();
}
