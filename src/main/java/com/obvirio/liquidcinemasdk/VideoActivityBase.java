/*
 * Provides the shared activity logic that connects lifecycle, key and controller input to the
 * native engine and to a VideoHelper controller, leaving pages, downloads, analytics and exit to
 * subclasses. initFromIntent picks between starting a movie and showing the main page, then
 * creates the presenter, copies font assets and prepares the wake lock. Native calls use appPtr,
 * which is 0 while no renderer exists, and the FromNative callbacks route back into the controller
 * or renderer. mainPageShown decides which events reach the controller.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import com.obvirio.liquidcinemasdk.platform.ControllerContract;
import com.obvirio.liquidcinemasdk.platform.ControllerPresenter;

import java.io.File;

public abstract class VideoActivityBase extends VideoPlatformBase implements VideoActivityInterface, ControllerContract.View {
    /**
     * Millisecond timestamps for the 500 ms debounce; lastSwipeTime is shared by swipes and taps,
     * so a tap within 500 ms of a swipe is ignored, and the reverse.
     */
    private long lastBackTime, lastSwipeTime;
    public static final String TAG = "VideoActivityCommon";
    /**
     * Source of the native handle; while null, appPtr returns 0 and most renderer callbacks do
     * nothing.
     */
    public VideoRenderer renderer = null;
    /**
     * Starts true and is set false by startMovieFromNative; while true, controller start, stop and
     * headset events are skipped and back goes through the native menu state.
     */
    public boolean mainPageShown = true;
    /**
     * Set at the start of onDestroy, before super runs, so getIsAppClosing already reports true
     * during teardown.
     */
    private boolean appClosing = false;
    /**
     * Assigned outside this class's shown methods; initFromIntent, backButtonImp and the message
     * box handlers dereference it without a null check, so it must be set first.
     */
    VideoHelper controller;

    /**
     * Set by setSystemVolumeFromNative just before it changes the stream, so SystemVolumeObserver
     * does not send that change back to native; the observer resets it.
     */
    public boolean volumeChangedByApp = false;
    private SystemVolumeObserver settingsObserver;
    @Override
    public boolean getIsMainPageShown(){return mainPageShown;}

    /**
     * Page counts start at 1 and are updated by pageNumberChangedFromNative; getPageIndex turns
     * them into indexes.
     */
    private int mainPageCount =1;
    protected int collectionPageCount =1;
    private int detailPageCount =1;

    /**
     * Last reported page numbers; -1 means none reported yet, so a first report of any page number
     * 0 or above counts as new.
     */
    private int mainPageNumber = -1, detailPageNumber = -1;
    int collectionPageNumber = -1;

    /**
     * Stays null if creation in initFromIntent failed, which onResume and onPause check before
     * using it.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Action the yes or no button will run; -1 means none. showMessageBox sets it and both button
     * handlers reset it.
     */
    private int pendingDialogAction = -1;

    // LifeCycle
    final void initFromIntent() {
        // Requires controller to be set. The controller gets the renderer as its events helper
        // before any movie can start from the intent below.
        controller.sdkEventsHelper = renderer;
        VideoQualityUtils.getScreenLongSide(this);

        boolean startVideo = false;
        Intent intent = getIntent();
        String action = intent.getAction();
        String data = intent.getDataString();
        Bundle extras = intent.getExtras();

        // The explicit video extra wins over a VIEW intent; a missing or negative
        // extra_linear_position starts nothing, so the main page opens.
        if (extras != null && "video".equals(extras.getString("extra_show_video_or_main"))) {
            int linearPosition = extras.getInt("extra_linear_position", -1);
            if (linearPosition >= 0) {
                startVideo = startMovieFromIntent(intent, linearPosition, false);
            }
        } else if (Intent.ACTION_VIEW.equals(action) && data != null) {
            // The item id is the text after the last '='; with no '=' in the data, lastIndexOf
            // gives -1 and the whole string is used. Example: data ending in "?id=abc" looks up
            // "abc".
            int index = VideoQualityUtils.findLinearItemIndex(data.substring(data.lastIndexOf("=") + 1));
            if (index >= 0) {
                startVideo = startMovieFromIntent(intent, index, true);
            } else {
                // An unknown id still falls through to the main page, and the error box appears
                // one second later on this thread's looper.
                new Handler().postDelayed(new DeepLinkErrorRunnable(this), 1000);
            }
        }

        // Also reached when startMovieFromIntent caught an exception and returned false.
        if (!startVideo)
            gotoMainPage(true);

        if (VideoHelper.IS_VR_ON)
            FileUtils.setFullScreen(true, this);

        // The presenter must exist before onStart, which calls presenter.start without a null
        // check.
        presenter = new ControllerPresenter(this);
        presenter.register(this);

        // The result of mkdirs is ignored; a failure shows up later as failed asset copies.
        File resDirectory = new File(FileUtils.getStorageDirectory(this) + "/resources/");
        if (!resDirectory.exists())
            resDirectory.mkdirs();

        try {
            // While font_version is below 1, each asset is copied with the last argument true, and
            // the pref becomes 1 only when all four font copies succeed; the poster copy is not
            // counted. A failed font copy leaves the pref at 0, so the true pass repeats on the
            // next launch.
            if (FileUtils.getLongPref(this, "font_version", 0L
            ) < 1L) {
                boolean success1 = FileUtils.copyAsset(this, "fonts/Roboto-Regular.json", FileUtils.getStorageDirectory(this) + "/resources/Roboto-Regular.json", true);
                boolean success2 = FileUtils.copyAsset(this, "fonts/Roboto-Regular_0.png", FileUtils.getStorageDirectory(this) + "/resources/Roboto-Regular_0.png", true);
                boolean success3 = FileUtils.copyAsset(this, "fonts/Roboto-Regular_1.png", FileUtils.getStorageDirectory(this) + "/resources/Roboto-Regular_1.png", true);
                boolean success4 = FileUtils.copyAsset(this, "fonts/Roboto-Regular_2.png", FileUtils.getStorageDirectory(this) + "/resources/Roboto-Regular_2.png", true);
                FileUtils.copyAsset(this, "no_poster.png", FileUtils.getStorageDirectory(this) + "/resources/lc_no_poster.png", true);
                if (success1 && success2 && success3 && success4)
                    FileUtils.setLongPref(this, "font_version", 1L);
            } else {
                FileUtils.copyAsset(this, "fonts/Roboto-Regular.json", FileUtils.getStorageDirectory(this) + "/resources/Roboto-Regular.json", false);
                FileUtils.copyAsset(this, "fonts/Roboto-Regular_0.png", FileUtils.getStorageDirectory(this) + "/resources/Roboto-Regular_0.png", false);
                FileUtils.copyAsset(this, "fonts/Roboto-Regular_1.png", FileUtils.getStorageDirectory(this) + "/resources/Roboto-Regular_1.png", false);
                FileUtils.copyAsset(this, "fonts/Roboto-Regular_2.png", FileUtils.getStorageDirectory(this) + "/resources/Roboto-Regular_2.png", false);
                FileUtils.copyAsset(this, "no_poster.png", FileUtils.getStorageDirectory(this) + "/resources/lc_no_poster.png", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "copyFontFromResourceToLocalDirectory() error " + e.getMessage());
        }

        try{
            // The screen flag keeps the display on, while the partial wake lock is only created
            // here; onResume acquires it and onPause releases it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LiquidCinemaLock");
        } catch (Exception e) {
            Log.e(TAG, "onCreate - wake lock error " + e.getMessage());
        }

    }


    /**
     * Returns true only if all three steps finish without throwing; any exception, such as an
     * index outside mLinearItems, yields false so initFromIntent falls back to the main page.
     */
    private boolean startMovieFromIntent(Intent intent, int pos, boolean isDeepLink) {
        try {
            controller.setFromDeepLink(isDeepLink);
            controller.loadIntentExtras(intent);
            startMovieFromNative(pos);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean getIsAppClosing(){return appClosing;}
    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so anything checking getIsAppClosing during teardown sees
        // true.
        appClosing = true;
        super.onDestroy();
        Log.e("test", "onDestroy() ");

        // Nulling the controller makes later callbacks that check for null do nothing.
        if(controller != null) {
            controller.onActivityDestroy();
            controller = null;
        }
        // After renderer is nulled, appPtr returns 0 for any later native call.
        if(renderer!=null){
            renderer.releaseSurface();
            renderer.requestReload();
            renderer = null;
        }
    }

    /**
     * Only requests a reload and keeps the renderer reference, unlike onDestroy.
     */
    public void destroyRenderer(){
        if(renderer !=null) {
            renderer.requestReload();
        }
    }
    /**
     * When renderingVR is true, the renderer is used before the null check below, so true may only
     * be passed while a renderer exists.
     */
    public void destroyTexture(boolean renderingVR){
        if(renderingVR == true) {
            renderer.needsRelease = renderingVR;
            renderer.videoReady = false;
            renderer.cameraSwitchesReady = false;
        }
        if(renderer !=null) {
            renderer.markTexturesDirty();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.e("test", "-------------------- onStart()");

        try {
            // A new observer is created on each start and registered on the application context
            // for Settings.System and all URIs below it; any exception is ignored, so volume
            // changes then go unreported.
            settingsObserver = new SystemVolumeObserver(this,this, new Handler());
            this.getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
        } catch (Exception e){}

        // The controller only hears about start and stop while a movie page is shown, not on the
        // main page.
        if(controller != null && !mainPageShown)
            controller.onActivityStart();
        presenter.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("test", "-------------------- onStop()");
        if(controller != null && !mainPageShown){
            controller.onActivityStop();
        }
        try{
            // Any exception from unregistering is ignored so presenter.stop still runs.
            getApplicationContext().getContentResolver().unregisterContentObserver(settingsObserver);
        } catch (Exception e) {

        }
        presenter.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The lock is taken with a timeout of 45 * 60 * 1000 = 2,700,000 ms, so it lapses
            // after 45 minutes even if the activity never pauses.
            if(wakeLock != null)
                wakeLock.acquire(45 * 60 * 1000L);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Any exception from release, such as when the lock is no longer held after the
            // timeout, is ignored.
            if(wakeLock != null)
                wakeLock.release();
        } catch (Exception e) {
        }
    }

    // Progress Bar
    public void showProgressbar() {
        // The progress bar is shown through the controller's insert; with no controller both calls
        // do nothing.
        if(controller != null) {
            controller.enableInsertVr();
        }
    }

    public void hideProgressbar() {
        if(controller != null) {
            controller.disableInsertVr();
        }
    }

    @Override
    public void backButtonImp(){
        // On the main page the native menu state decides: 1 closes the collection, 2 only logs,
        // and any other state does nothing. During playback the controller handles back.
        if (mainPageShown) {
            Log.e(TAG, "MainJNI.GetMenuState(): 5");
            switch (MainJNI.GetMenuState(appPtr())) {
                case 1:
                    closeCollection();
                    Log.e(TAG, "backButtonImp: MENU_TYPE_COLLECTION");
                    break;
                case 2:
                    Log.e(TAG, "backButtonImp: MENU_TYPE_DETAIL");
                    break;
            }
        } else {
            controller.goBackOrExit();
        }
    }

    /**
     * These wrappers pass appPtr(), which is 0 without a renderer; of them, only branchingFadeOn
     * skips the native call in that case.
     */
    public void executeForcePerspective(float hFov, float vFov, boolean drag, boolean twoStates, int screenWidth) {
        MainJNI.nativeExecuteForcePerspective(appPtr(), hFov, vFov, drag, twoStates, screenWidth);
    }

    public void setCamera(float hPan, float vPan, int num){
        MainJNI.SetCamera(appPtr(), hPan, vPan, num);
    }

    public void doForcePerspective(){
        MainJNI.DoForcePerspective(appPtr());
    }

    public void skipCameraSwitch(boolean skip){
        MainJNI.nativeSkipCameraSwitch(appPtr(), skip);
    }

    public void skipEvents(boolean skipEvents){
        MainJNI.nativeSkipEvents(appPtr(), skipEvents);
    }

    public float getHRot(){
        return MainJNI.GetHRot(appPtr());
    }
    public float getVRot(){
        return MainJNI.GetVRot(appPtr());
    }

    public void startBranchingFade(boolean bSet)
    {
        MainJNI.StartBranchingFade(appPtr(), bSet);
    }

    public void branchingFadeOn()
    {
        if(appPtr() != 0)
            MainJNI.BranchingFadeOn(appPtr());
    }

    public void cancelBranchingFade()
    {
        MainJNI.CancelBranchEvent(appPtr());
    }
    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        // The back key is consumed and exits directly through daydreamExitApp, without the menu or
        // playback handling in backButtonImp.
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            daydreamExitApp();
            return true;
        }
        return super.onKeyDown(KeyCode, event);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // On API 24 and newer, the music stream is stepped by one unit per key event. Any key
        // reaches this code, but only volume keys change the level, and only on key down. Volume
        // keys are consumed here; all other keys are passed on to super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            Log.e("testkey", "volume presseded");
            float max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // The current absolute stream index, read on every event.
            float deviceVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            boolean isKeyDown = event.getAction() == KeyEvent.ACTION_DOWN;

            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                // The float level is cast back to int when set, and flag 0 asks for no system
                // volume UI. Example: max 15 at 15 leaves the level unchanged. volumeChangedByApp
                // is not set here, so the observer forwards these changes to native.
                if (isKeyDown && deviceVolume < max) {
                    deviceVolume = deviceVolume+1;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)deviceVolume, 0);
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if(isKeyDown && deviceVolume > 0.0f)
                {
                    deviceVolume = deviceVolume - 1;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)deviceVolume, 0);
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setSystemVolumeFromNative(float val){
        AudioManager audioManager= (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Example: a maximum of 15 with val 0.4 rounds to 6.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = Math.round(maxVolume * val);

        // Set before setStreamVolume so the observer's onChange can tell this change came from the
        // app and not echo it back.
        volumeChangedByApp = true;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        Log.e(TAG, "setSystemVolumeFromNative: " + val + " " + volume);
    }

    /**
     * Returns the music volume as a fraction of the maximum and pushes it to native. Example: 6 of
     * 15 gives 0.4. With no renderer, or on any exception, it returns 0 and sends nothing.
     */
    public float updateVolumeBar() {

        float val = 0.0f;
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (renderer != null) {
                val = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                MainJNI.SetVolume(renderer.nativeHandle,val);
            }
        } catch (Exception e) {
            val = 0.0f;
        }
        return val;
    }

    @Override
    public void onControllerSwipeLeft() { handleSwipeLeft(); }

    @Override
    public void onControllerSwipeRight() { handleSwipeRight(); }

    /**
     * Controller back uses the 500 ms debounce, unlike a native back press on a non-main page.
     */
    @Override
    public void onControllerBack() { handleBackPressed(true); }

    @Override
    public void onControllerClick() { handleScreenTap(); }

    @Override
    public void onControllerConnected(boolean isControllerConnected) {
        // The controller-connected state is dropped when there is no renderer yet.
        if(renderer != null) MainJNI.SetUseContoller(renderer.nativeHandle, isControllerConnected);
    }

    @Override
    public void onControllerRecentered() {
        // The view orientation is reset even without a renderer; only the native camera and head
        // tracker resets need one.
        resetViewOrientation();
        if (renderer != null) {
            MainJNI.resetDragCamera(renderer.nativeHandle);
            MainJNI.nativeOnRecenterHeadTracker(renderer.nativeHandle);
        }
    }

    @Override
    public void onControllerVolumeChanged() { updateVolumeBar(); }

    /**
     * Depends on presenter, which exists only after initFromIntent.
     */
    @Override
    public float[] getOrientation() { return presenter.getOrientation(); }

    private ControllerContract.Presenter presenter;

    abstract void resetViewOrientation();

    /**
     * A lastSwipeTime of 0 means no swipe yet, so the first one always passes. Example: a swipe at
     * t=1000 ms blocks a swipe or tap at 1300 but not one at 1500. Swipe left shows the previous
     * page.
     */
    private void handleSwipeLeft(){
        if (lastSwipeTime != 0 && System.currentTimeMillis() - lastSwipeTime < 500L)
            return;
        Log.v("test315", "swipLeft");
        lastSwipeTime = System.currentTimeMillis();
        MainJNI.nativeShowPreviousPage(appPtr());
    }

    /**
     * Uses the same 500 ms window and timestamp as handleSwipeLeft; swipe right shows the next
     * page.
     */
    private void handleSwipeRight(){
        if (lastSwipeTime != 0 && System.currentTimeMillis() - lastSwipeTime < 500L)
            return;
        lastSwipeTime = System.currentTimeMillis();
        MainJNI.nativeShowNextPage(appPtr());
    }

    /**
     * With delayCheck false the debounce is skipped, but the time is still recorded for a later
     * checked press.
     */
    private void handleBackPressed(boolean delayCheck){
        if (delayCheck && lastBackTime != 0 && System.currentTimeMillis() - lastBackTime < 500L)
            return;

        backButtonImp();
        lastBackTime = System.currentTimeMillis();
    }

    /**
     * The timestamp is updated only after the native tap call, and -1, -1 are passed as the tap
     * coordinates.
     */
    private void handleScreenTap(){
        if (lastSwipeTime != 0 && System.currentTimeMillis() - lastSwipeTime < 500L)
            return;

        MainJNI.nativeScreenTapPressed(appPtr(), -1, -1);
        lastSwipeTime = System.currentTimeMillis();
    }

    /**
     * Returns 0 as the handle whenever there is no renderer.
     */
    public long appPtr() {
        return renderer != null ? renderer.nativeHandle : 0;
    }

    public abstract void alterPauseDownloading();

    public abstract void onLeaveSixGridMenu();

    public abstract void onAnalyticVideoCreate(String analyticsId, ConstantLc.VideoType vType);

    public abstract void onAnalyticVideoStart();

    public abstract void onAnalyticVideoStop();

    public abstract void setCurrentPlayVideoPosition(int vId);

    @Override
    @Nullable
    public abstract Typeface loadTypeface();

    public abstract void eStatSending(
            String costumerId,
            String videoStatus,
            int playbackSpeed,
            String initialVolume,
            int videoLength,
            int audioBitrate,
            int videoBitrate,
            int videoFrameCount,
            LcProjectInfo video,
            boolean autoSwitch,
            boolean branching,
            boolean endOfVideo
    );

    public abstract boolean isDownloadingGoing();

    public abstract void onEnterSixGridMenu();

    public abstract void playNextVideo();

    public abstract void playPreviousVideo();

    public abstract boolean isProjectDownloaded(String projectId);

    public abstract boolean isThisProjectComplete(String projectId);

    public abstract void startUpNextActivity(int linearPosition, boolean hasBack, boolean isPlayable);

    public abstract boolean isShowDownloadCancelMessage();

    public abstract void stopAllDownloads();

    public abstract void pauseAllDownloads();

    public abstract String getAppId();

    public void updateGridViewData(){
        updateGridViewDataImp();
    }

    public abstract void cancelPreviousJsonDownload();



    public abstract void downloadPosterAddProjectsToNatives(boolean forceDownload, boolean addToNatives);

    public void openCollectionFromNative(int categoryIndex){
        boolean opened = openCollection(categoryIndex);
        if(opened) return;
    }

    public abstract boolean openCollection(int categoryIndex);

    public void enterDetailPageFromNative(int videoId){
        openDetailPage(videoId);
    }

    public abstract void openDetailPage(int videoId);

    public abstract void getProjectSize(int linearPosition);

    public abstract LcProjectInfo getLcProjectInfo(int linearPosition);

    /**
     * External-link items are handed off first and stop here. Otherwise the item is read from
     * mLinearItems, and an out-of-range index throws to the caller. In VR mode, downloads pause
     * when the project is incomplete.
     */
    public void startMovieFromNative(int selectedIndex){
        Log.i(TAG, "startMovieFromNative: " + selectedIndex);
        if(startExternalApp(selectedIndex)) return;

        LcProjectInfo vi = ConstantLc.mLinearItems.get(selectedIndex);
        if(VideoHelper.IS_VR_ON && !isThisProjectComplete(vi.id))
            pauseAllDownloads();

        updateVolumeBar();

        // Set before onLeaveSixGridMenu and before the controller starts, so lifecycle and back
        // events from now on go to the controller.
        mainPageShown = false;
        onLeaveSixGridMenu();
        Log.i(TAG, "startMovieFromNative after unregisterInternetConnectionReceiver");
        // On the main thread the movie starts at once; from any other thread it is posted with
        // runOnUiThread, where the MoviePlaybackThread object is used as a Runnable and never
        // started as a thread.
        if(Looper.myLooper() == Looper.getMainLooper())
        {
            setCurrentPlayVideoPosition(selectedIndex);
            controller.startMovie();
            return;
        }
        runOnUiThread(new MoviePlaybackThread(this, selectedIndex));
    }

    /**
     * Only items of type external_link with a non-empty projectUrl launch the external shell
     * activity. Example: projectUrl abc gives the uri extra /item/abc. Any exception, including a
     * bad index or a null type, returns false, so normal playback continues.
     */
    private boolean startExternalApp(int linearPosition){
        try{
            LcProjectInfo vi = ConstantLc.mLinearItems.get(linearPosition);
            if(vi.type.equals("external_link") && !TextUtils.isEmpty(vi.projectUrl)){
                String videoPath = "/item/" + vi.projectUrl;
                Uri.Builder builder = new Uri.Builder();
                builder.scheme("apk").authority("com.oculus.vrshell.home");

                Uri uri = builder.build();
                Intent externalActivity = new Intent();
                externalActivity.setClassName("com.oculus.vrshell", "com.oculus.vrshell.MainActivity");
                externalActivity.putExtra("uri", videoPath);
                externalActivity.putExtra("intent_pkg", getPackageName());
                externalActivity.setData(uri);
                startActivity(externalActivity);
                return true;
            }
        } catch (Exception e){}

        return false;
    }

    // menu type 1 is the collection menu, 2 the detail menu
    final int getPageIndex(int menuType){
        // Example: collectionPageCount 3 gives 2. The detail count is returned as it is, and any
        // other menu type uses mainPageCount minus 1.
        if(menuType == 1)
            return collectionPageCount -1;
        else if (menuType == 2)
            return detailPageCount;
        else return mainPageCount -1;
    }

    /**
     * A repeated page number returns at once. Otherwise the number is stored and, if it differs
     * from the count, the count is updated and posters are downloaded. Example on the main page:
     * count 1, number -1; report 1 changes nothing else; report 2 sets both to 2 and downloads;
     * report 1 again downloads again.
     */
    public void pageNumberChangedFromNative(int pageNumber){
        Log.e(TAG, "startMovieFromNative pos  pageNumberChangedFromNative:" +pageNumber);
        Log.e(TAG, "MainJNI.GetMenuState(): 6");
        switch(MainJNI.GetMenuState(appPtr())){
            // The default case covers menu state 0 and any state other than 1 or 2, all treated as
            // the main page.
            default:
                if(pageNumber == mainPageNumber)
                    return;
                mainPageNumber = pageNumber;
                if(mainPageCount == pageNumber)
                    break;

                mainPageCount = pageNumber;
                downloadPosterAddProjectsToNatives(false, true);
                break;

            case 1:
                if(pageNumber == collectionPageNumber)
                    return;
                collectionPageNumber = pageNumber;
                if(collectionPageCount == pageNumber)
                    break;
                collectionPageCount = pageNumber;
                downloadPosterAddProjectsToNatives(false, true);
                break;

            case 2:
                // On the detail page the previous JSON download is cancelled even when the page
                // number repeats.
                cancelPreviousJsonDownload();
                if(pageNumber == detailPageNumber)
                    return;
                detailPageNumber = pageNumber;
                if(detailPageCount == pageNumber)
                    break;
                detailPageCount = pageNumber;
                downloadPosterAddProjectsToNatives(false, true);
                break;
        }
    }

    public void handleDownloadButtonClick(int vId){
        handleDownloadButtonClickImp(vId);
    }

    public abstract void handleDownloadButtonClickImp(int pos);

    public abstract void startMainActivity(int linearPosition, boolean hasBack, boolean playVideo);

    public abstract Bitmap getSixGridMenuBackgroundImage(int index);

    public abstract GLTexture showLogoOnMainPage();

    public abstract String getDownloadCancelDialogMessage();

    public abstract void gotoMainPageJniInit();

    public abstract void initSixGrid();

    public abstract void gotoMainPage(boolean forceInit);


    public abstract void updateGridViewDataImp();

    public abstract void closeCollection();

    public abstract void daydreamExitApp();

    /**
     * Info boxes clear any pending action and pass an empty no label; other boxes record
     * yesBtnAction for handleMessageBoxYesPressed. Text is uppercased in the default locale. The
     * renderer must exist, since it is used without a null check.
     */
    public void showMessageBox(String message, boolean isInfo, String yesBtn, String noBtn, int yesBtnAction) {
        if(isInfo) {
            pendingDialogAction = -1;
        } else {
            pendingDialogAction = yesBtnAction;
        }
        Log.e(TAG, "showMessageBox: yes:" + yesBtn + " no:" + noBtn);

        if(message != null) message = message.toUpperCase();
        if(yesBtn != null) yesBtn = yesBtn.toUpperCase();
        if(noBtn != null) noBtn = noBtn.toUpperCase();

        if (!isInfo) {
            renderer.showMessageBox(message, yesBtn, noBtn);
        } else {
            renderer.showMessageBox(message, yesBtn, "");
        }
    }

    @Override
    public void handleMessageBoxYesPressed() {
        Log.e(TAG, "handleMessageBoxYesPressed() with" + pendingDialogAction);
        // The recorded action runs only if one is pending; it is reset and controller.isFinished
        // cleared either way, so controller must be non-null here.
        if (pendingDialogAction >= 0) {
            handleDialogYesButtonClick(pendingDialogAction);
        }
        pendingDialogAction = -1;
        controller.isFinished = false;
    }

    public void handleDialogYesButtonClick(int action) {
        // Actions 3 and 4 are accepted but do nothing, and any number not listed, including 1 and
        // 2, is also ignored.
        if (action == 0) {
            controller.resetBranchingFlag();
        } else if (action == 3 || action == 4) {
            // nothing to do for these actions
        } else if (action == 5) {
            daydreamExitApp();
        } else if (action == 6) {
            controller.onVideoComplete();
        } else if (action == 7) {
            controller.stopDownloadsAndNext();
        }
    }

    /**
     * Does nothing, so a no press only clears the pending action and controller.isFinished.
     */
    public void handleDialogNoButtonClick(int action) {
    }

    @Override
    public void handleMessageBoxNoPressed() {
        Log.e(TAG, "handleMessageBoxNoPressed() with" + pendingDialogAction);
        if (pendingDialogAction >= 0) {
            handleDialogNoButtonClick(pendingDialogAction);
        }
        pendingDialogAction = -1;
        controller.isFinished = false;
    }

    public void pauseResumeVideoFromNative(boolean unmounted){
        // true pauses and false resumes, but only while a movie page is shown and a controller
        // exists.
        if(unmounted) {
            Log.e("test", "headset unmounted");
            if (controller != null && !mainPageShown) {
                Log.e("test", "headset unmounted1");
                controller.onActivityPause();
            }
        } else {
            Log.e("test", "headset mounted");
            if (controller != null && !mainPageShown) {
                Log.e("test", "headset mounted");
                controller.onActivityResume();
            }
        }
    }
    /**
     * Returns false for every position.
     */
    public boolean isVideoLocalFromNative(int linearPosition){
        return false;
    }

    /**
     * Logs the position and returns false for every position.
     */
    public boolean checkIfVideoGoodToPlayFromNative(int linearPosition){
        Log.e(TAG, "checkIfVideoGoodToPlayFromNative()" + linearPosition);
        return false;
    }

    public void CallbackAction(String callbackAction){
        // The tap timer is cancelled even when there is no controller to apply the action; the
        // action is applied with false as its second argument.
        tapPressedTimerCancel();
        Log.e(TAG, "CallbackAction() with" + callbackAction);
        if (controller != null)
            controller.applyAction(callbackAction, false);
    }

    public void initRendererFromNative(){
        if (renderer != null)
            renderer.initOnGlThread();
    }

    public abstract void tapPressedTimerCancel();

    public void onNewFrameFromNative(){
        if(renderer != null)
            renderer.renderFrame();
    }

    /**
     * The eye index is not used; each call only lets the renderer handle its dialog.
     */
    public void onDrawEyeFromNative(int eye){
        if(renderer != null) {
            renderer.handleDialog();
        }
    }

    public void onHeadsetWasMountedFromNative(){
        Log.e(TAG, "OnHeadsetWasMountedFromNative: ()");
        // Playback resumes only if the controller reports it is prepared, so an unprepared video
        // is not started.
        if (!getIsMainPageShown() && controller != null && controller.isPrepared())
            controller.playVideo();
    }

    public void onHeadsetWasUnmountedFromNative(){
        Log.e(TAG, "OnHeadsetWasUnmountedFromNative: ()");
        // Pauses only when the controller reports playback, so a paused video stays as it is.
        if (!getIsMainPageShown() && controller != null && controller.isPlaying())
            controller.pauseVideo();
    }

    public void onBackButtonPressedFromNative(boolean isMainPageShown){
        Log.e(TAG, "OnBackButtonPressedFromNative: ()");
        // The debounce applies only when the native side reports the main page as shown.
        handleBackPressed(isMainPageShown);
    }

    public void onSwipeForwardFromNative(){
        Log.e(TAG, "OnSwipeForwardFromNative: ()");
        // A forward swipe maps to handleSwipeLeft, which shows the previous page, and a backward
        // swipe below maps to the next page.
        handleSwipeLeft();
    }

    public void onSwipeBackwardFromNative(){
        Log.e(TAG, "OnSwipeBackwardFromNative: ()");
        handleSwipeRight();
    }

    public void onButtonClickedFromNative(){
        Log.e(TAG, "OnButtonClickedFromNative: ()");
        handleScreenTap();
    }

    /**
     * Forwards the position to the subclass's getProjectSize after logging it.
     */
    public void onGetProjectSizeFromNative(int linearPos){
        Log.e(TAG, "OnGetProjectSizeFromNative: ()" + linearPos);
        getProjectSize(linearPos);
    }
}
