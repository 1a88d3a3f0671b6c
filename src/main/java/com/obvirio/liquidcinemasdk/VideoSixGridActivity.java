/*
 * Feeds the native VR renderer the data of its grid menu: the projects of the current level (the
 * top-level list or one opened collection) go through MainJNI one VideoInfo at a time by index,
 * and nativeSetVideoInfoFinished closes each batch. Redraws come from poster loading
 * (downloadPosterAddProjectsToNatives, then onPostersLoaded), from the download engine's LiveData
 * observed between onStart and onStop, and from the detail page's download button. gridState.ready
 * holds back redraws until gotoMainPageJniInit has sent the first data on the GL thread. An
 * appPtr() of 0 means there is no native app yet, and the methods that send grid data return early
 * on it.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.util.Log;

import com.liquidcinemavr.arte360daydream.R;
import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import com.obvirio.liquidcinemasdk.downloadManager.DownloadOperations;
import com.obvirio.liquidcinemasdk.downloadManager.DownloadUtil;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;
import com.obvirio.liquidcinemasdk.downloadManager.model.DownloadStateModel;
import com.obvirio.liquidcinemasdk.downloadManager.viewmodel.DownloadStateViewModel;
import com.obvirio.liquidcinemasdk.events.VideoInfo;
import com.obvirio.liquidcinemasdk.jsonDownload.JsonDownloadContract;
import com.obvirio.liquidcinemasdk.jsonDownload.JsonDownloadPresenter;

import java.io.File;
import java.util.ArrayList;

/**
 * The player host the app starts: with the extra "extra_show_video_or_main" = "video" it plays the
 * project at "extra_linear_position", otherwise it shows the VR menu, a grid of six projects per
 * page that the native renderer draws from the project list this activity hands it.
 */
public class VideoSixGridActivity extends VideoActivityAbs {
    private static final String TAG = "SixGridActivity";

    /**
     * Whether the native grid has been given its data. PosterLoadTask sets pendingUpdate; nothing
     * reads it.
     */
    static final class GridState {
        /**
         * Set on the GL thread by gotoMainPageJniInit and read by refreshGrid from its callers'
         * threads; volatile keeps the write visible across those threads.
         */
        volatile boolean ready;
        volatile boolean pendingUpdate;
    }

    final GridState gridState = new GridState();
    /**
     * Set just before a poster load is posted and cleared in onPostersLoaded.
     */
    volatile boolean isLoading;
    /**
     * The collection whose projects the grid shows; null on the top level.
     */
    private LcProjectInfo openedCollection;
    /**
     * Non-null exactly while the receiver is registered.
     */
    private NetworkStateReceiver networkStateReceiver;

    /**
     * The projects of the grid's current level: the open collection's, or the top-level list.
     */
    final ArrayList<LcProjectInfo> getProjectList() {
        // The collection's childProjects field is read on every call, so a list that
        // CollectionLoader assigns later is picked up by the next redraw.
        if (openedCollection != null) {
            return openedCollection.childProjects;
        }
        if (Constants.mItems != null) {
            return Constants.mItems;
        }
        // A fresh empty list when nothing is loaded yet, so callers can iterate without a null
        // check; anything added to it is lost.
        return new ArrayList<>();
    }

    @Override
    public LcProjectInfo getLcProjectInfo(int linearPosition) {
        // Positions index the flattened ConstantLc.mLinearItems (collections replaced by their
        // loaded children), not the grid level; no list or an out-of-range position gives null.
        if (ConstantLc.mLinearItems == null || linearPosition < 0 || linearPosition >= ConstantLc.mLinearItems.size()) {
            return null;
        }
        return ConstantLc.mLinearItems.get(linearPosition);
    }

    /**
     * Copies the project's display fields into the structure the native side takes; the download
     * state and percent come from the caller, with -1 as the percent when no progress is known.
     */
    private VideoInfo buildVideoInfo(LcProjectInfo project, int downloadState, int downloadPercent) {
        VideoInfo info = new VideoInfo();
        info.ParentIdx = project.parentId;
        info.isGroup = project.projectType == ConstantLc.PROJECTTYPE_COLLECTION;
        info.Duration = project.videoLength;
        info.Title = project.titles;
        info.Text = project.descriptions;
        info.Author = project.authors;
        info.Website = project.websites;
        info.ThumbPath = project.posterPath;
        info.Subtitles = project.subtitle;
        info.Uuid = project.id;
        info.LinearPosition = project.linearPosition;
        info.Type = project.projectType;
        info.DownloadState = downloadState;
        info.DownloadPercent = downloadPercent;
        return info;
    }

    /**
     * Reads a fresh state snapshot on each call; the loop in updateGridViewDataImp takes one
     * snapshot and uses the static overload instead.
     */
    private int getDownloadState(LcProjectInfo project) {
        return getDownloadState(DownloadStateViewModel.getState(), project);
    }

    /**
     * A project with no status entry, or no state model at all, counts as STATE_NOT_DOWNLOADED.
     */
    private static int getDownloadState(DownloadStateModel state, LcProjectInfo project) {
        DownloadStatus status = state == null ? null : DownloadUtil.findStatusByProjectId(state.statuses, project.id);
        return status == null ? DownloadStatus.STATE_NOT_DOWNLOADED : status.currentState;
    }

    /**
     * Hands the grid's projects to the native renderer.
     */
    @Override
    public void updateGridViewDataImp() {
        // 0 means no native app exists yet; then nothing is cleared or sent.
        long ptr = appPtr();
        if (ptr == 0) {
            return;
        }
        ArrayList<LcProjectInfo> projects = getProjectList();
        // The native list is cleared and rebuilt from index 0, so cells of a previous, longer
        // level do not remain.
        MainJNI.nativeclearVideos(ptr);
        if (projects.isEmpty()) {
            // An empty level shows the message instead of cells; the message is hidden again as
            // soon as a level has projects.
            MainJNI.ShowSixgridMenuEmptyMessage(ptr, getString(R.string.message_no_projects));
        } else {
            MainJNI.HideSixgridMenuEmptyMessage(ptr);
            // One snapshot serves the whole loop, so every cell shows the download state of the
            // same moment.
            DownloadStateModel state = DownloadStateViewModel.getState();
            for (int i = 0; i < projects.size(); i++) {
                LcProjectInfo project = projects.get(i);
                // The index is the position within the current level, the same index
                // sendProjectInfo later gets through indexOf, so single updates land on the same
                // cell.
                MainJNI.nativeSetVideoInfo(ptr, i, buildVideoInfo(project, getDownloadState(state, project), -1));
            }
        }
        // Sent in both branches, so the renderer is told that the batch is complete even for an
        // empty level.
        MainJNI.nativeSetVideoInfoFinished(ptr);
    }

    /**
     * Sends one project again, for example once its poster has arrived; a status, when given,
     * supplies its download state and progress.
     */
    final void updateProjectInfo(LcProjectInfo project, DownloadStatus status, boolean finish) {
        // indexOf looks the project up in the current level only; a project from another level
        // gives -1 and sendProjectInfo drops it.
        sendProjectInfo(appPtr(), getProjectList().indexOf(project), project, status, finish);
    }

    final void updateDownloadState(LcProjectInfo project, int state, int progress, boolean finish) {
        // A status built only to carry state and progress to sendProjectInfo. For example,
        // (STATE_PAUSED, -1) shows the cell as paused with no percent.
        DownloadStatus status = new DownloadStatus();
        status.currentState = state;
        status.progress = progress;
        updateProjectInfo(project, status, finish);
    }

    /**
     * Sends the project at index of the grid's level, unless the renderer does not exist yet or
     * the project is not there (index -1). Without a status the project's stored download state
     * is looked up only then, with progress -1.
     */
    private void sendProjectInfo(long ptr, int index, LcProjectInfo project, DownloadStatus status, boolean finish) {
        if (ptr == 0 || index < 0) {
            return;
        }
        int state = status != null ? status.currentState : getDownloadState(project);
        int progress = status != null ? status.progress : -1;
        MainJNI.nativeSetVideoInfo(ptr, index, buildVideoInfo(project, state, progress));
        // With finish false, a caller can send many cells and close the batch once itself, as the
        // download observer does.
        if (finish) {
            MainJNI.nativeSetVideoInfoFinished(ptr);
        }
    }

    /**
     * Redraws the grid once it is ready; before that gotoMainPageJniInit draws it.
     */
    final void refreshGrid(boolean force) {
        // force lets a caller redraw before ready is set; updateGridViewDataImp still returns
        // early while appPtr() is 0.
        if (!gridState.ready && !force) {
            return;
        }
        updateGridViewData();
    }

    final void onPostersLoaded(boolean forceUpdate, ArrayList<String> projectIds, int menuState) {
        // Cleared before the menu check, so the flag drops even when the result is not drawn.
        isLoading = false;
        Log.d(TAG, "onPostersLoaded() " + projectIds.size() + " projects, menu state " + menuState);
        // The result is drawn only if the menu state passed in equals the native menu's current
        // state; otherwise the grid stays as it is.
        if (menuState == MainJNI.GetMenuState(appPtr())) {
            refreshGrid(forceUpdate);
        }
    }

    @Override
    public void downloadPosterAddProjectsToNatives(boolean forceDownload, boolean addToNatives) {
        // With addToNatives the grid is first redrawn from what is already known, before any new
        // posters arrive.
        if (addToNatives) {
            refreshGrid(false);
        }
        isLoading = true;
        runOnUiThread(new PosterLoadStarter(this, forceDownload));
    }

    /**
     * Starts the poster task on the UI thread, as AsyncTask requires.
     */
    private static final class PosterLoadStarter implements Runnable {
        private final VideoSixGridActivity activity;
        private final boolean forceDownload;

        PosterLoadStarter(VideoSixGridActivity activity, boolean forceDownload) {
            this.activity = activity;
            this.forceDownload = forceDownload;
        }

        @Override
        public void run() {
            new PosterLoadTask(activity, forceDownload, true).execute();
        }
    }

    @Override
    public void initSixGrid() {
        // Cleared so that refreshGrid drops requests until gotoMainPageJniInit has sent fresh
        // data.
        gridState.ready = false;
        new PosterDownloadThread(this, false, true).start();
    }

    /**
     * Runs on the GL thread once the renderer exists: the grid gets its data and is ready.
     */
    @Override
    public void gotoMainPageJniInit() {
        MainJNI.nativeGotoMainPage(appPtr());
        updateGridViewData();
        // Set only after the data has been sent, so non-forced refreshGrid calls made during the
        // send are still dropped.
        gridState.ready = true;
    }

    @Override
    public void gotoMainPage(boolean forceInit) {
        // The download observer forwards progress only while this flag is set.
        mainPageShown = true;
        // The menu is drawn for the viewer, so a project opened from it plays in VR too.
        controller.setVrMode(true);
        // Registers the connectivity receiver once, before the current video is released for the
        // menu.
        onEnterSixGridMenu();
        controller.releaseVideo();
        // forceInit also clears ready and starts a new poster download.
        if (forceInit) {
            initSixGrid();
        }
        // Before the renderer's GL setup the grid is initialised from there (onStillReady).
        if (renderer != null && renderer.initFinished) {
            gotoMainPageJniInit();
        } else if (renderer != null) {
            renderer.pendingStill = true;
        }
    }

    @Override
    public boolean openCollection(int categoryIndex) {
        ArrayList<LcProjectInfo> projects = getProjectList();
        // Only a collection at a valid index opens; a plain project or a bad index returns false
        // and leaves the grid unchanged.
        if (categoryIndex < 0 || categoryIndex >= projects.size()
                || projects.get(categoryIndex).projectType != ConstantLc.PROJECTTYPE_COLLECTION) {
            return false;
        }
        openedCollection = projects.get(categoryIndex);
        collectionPageNumber = -1;
        collectionPageCount = 1;
        // Children not loaded yet are fetched; the grid is still redrawn now (showing the empty
        // message once ready) and again when CollectionLoader delivers.
        if (openedCollection.childProjects.isEmpty()) {
            new CollectionLoader(this, openedCollection);
        }
        downloadPosterAddProjectsToNatives(false, true);
        return true;
    }

    /**
     * Loads the projects of a collection opened in the grid, as the collection screen does, and
     * shows them once they are there.
     */
    private static final class CollectionLoader implements JsonDownloadContract.View {
        private final VideoSixGridActivity activity;
        private final LcProjectInfo collection;

        CollectionLoader(VideoSixGridActivity activity, LcProjectInfo collection) {
            this.activity = activity;
            this.collection = collection;
            // Asks for the projects at the collection's own URL; the results come back through
            // showItemsFromCache and showItemsFromServer.
            new JsonDownloadPresenter(Injection.INSTANCE.provideLcProjectRepository(activity),
                    Injection.INSTANCE.provideUserProfileRepository(activity), this,
                    Injection.INSTANCE.provideLcProjectLocalDataSource(activity)).loadLcProjects(true, collection.projectUrl);
        }

        @Override
        public void showItemsFromCache(ArrayList<LcProjectInfo> projects, boolean forceRefresh) {
            show(projects);
        }

        @Override
        public void showItemsFromServer(ArrayList<LcProjectInfo> projects, boolean isDownloadSuccessful) {
            // A failed server download leaves whatever the cache has already shown.
            if (isDownloadSuccessful) {
                show(projects);
            }
        }

        private void show(ArrayList<LcProjectInfo> projects) {
            // A null or empty result is ignored, so the collection keeps any earlier children.
            if (projects != null && !projects.isEmpty()) {
                collection.childProjects = projects;
                // The flattened list is rebuilt from the top level so that the new children get
                // linear positions for getLcProjectInfo and playback; flattenProjects renumbers
                // every item.
                ConstantLc.setLinearItems(AppUtils.flattenProjects(Constants.mItems));
                // Redraws the current level; if the user has already left the collection, that
                // level is drawn instead of the children.
                activity.downloadPosterAddProjectsToNatives(false, true);
            }
        }

        @Override
        public boolean isActive() {
            return !activity.isFinishing();
        }

        /**
         * Messages and errors from the load are dropped: the VR grid shows nothing for them.
         */
        @Override
        public void showToast(String message) {
        }

        @Override
        public void showErrorMsg(int stringRes) {
        }

        @Override
        public void showEmptyMessage() {
        }
    }

    @Override
    public void closeCollection() {
        // Back at the top level, getProjectList returns Constants.mItems again and the grid is
        // redrawn from it.
        openedCollection = null;
        downloadPosterAddProjectsToNatives(false, true);
    }

    @Override
    public void openDetailPage(int videoId) {
        // addToNatives is false: only a poster load starts, with no immediate redraw.
        downloadPosterAddProjectsToNatives(false, false);
    }

    @Override
    public void getProjectSize(int linearPosition) {
        // The size is sent as text: 1536 MB in total becomes "1.5 GB", and a project with no known
        // sizes shows "0 MB".
        LcProjectInfo project = getLcProjectInfo(linearPosition);
        if (project != null) {
            MainJNI.nativeSetVideoFileSize(appPtr(), linearPosition,
                    AppUtils.formatFileSize(AppUtils.displayVideoSize(project, this, linearPosition)));
        }
    }

    /**
     * This activity starts no project JSON download of its own, so there is none to cancel.
     */
    @Override
    public void cancelPreviousJsonDownload() {
    }

    @Override
    public void setCurrentPlayVideoPosition(int position) {
        // A linear position, from which playNextVideo and playPreviousVideo step.
        controller.currentItemIndex = position;
    }

    @Override
    public void playNextVideo() {
        if (ConstantLc.mLinearItems == null || ConstantLc.mLinearItems.isEmpty()) {
            return;
        }
        // getNextIndex wraps after the last item: with 5 items, position 4 gives 0.
        startMovieFromNative(AppUtils.getNextIndex(ConstantLc.mLinearItems, controller.currentItemIndex));
    }

    @Override
    public void playPreviousVideo() {
        if (ConstantLc.mLinearItems == null || ConstantLc.mLinearItems.isEmpty()) {
            return;
        }
        // Wraps the other way: from 0 with 5 items this plays position 4.
        int previous = controller.currentItemIndex - 1;
        if (previous < 0) {
            previous = ConstantLc.mLinearItems.size() - 1;
        }
        startMovieFromNative(previous);
    }

    @Override
    public void startUpNextActivity(int linearPosition, boolean hasBack, boolean isPlayable) {
        Intent intent = new Intent(this, UpNextActivity.class);
        intent.putExtra("LayoutNewsAdapter:position", linearPosition);
        intent.putExtra("is_back_button_pressed", hasBack);
        intent.putExtra("LayoutNewsAdapter:photo", isPlayable);
        startActivity(intent);
    }

    /**
     * The first argument carries the intent flags of the main screen.
     */
    @Override
    public void startMainActivity(int flags, boolean hasBack, boolean playVideo) {
        // This activity finishes once the main screen is started, so it does not stay below it in
        // the back stack.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(flags);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean isProjectDownloaded(String projectId) {
        return DownloadUtil.isProjectDownloaded(projectId);
    }

    @Override
    public boolean isThisProjectComplete(String projectId) {
        return DownloadUtil.isProjectDownloaded(projectId);
    }

    @Override
    public boolean isDownloadingGoing() {
        DownloadStateModel state = DownloadStateViewModel.getState();
        // No model or no status list yet counts as nothing downloading.
        if (state == null || state.statuses == null) {
            return false;
        }
        for (DownloadStatus status : state.statuses) {
            // One project in STATE_DOWNLOADING is enough; paused projects do not count.
            if (status.currentState == DownloadStatus.STATE_DOWNLOADING) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isShowDownloadCancelMessage() {
        // The cancel message is shown exactly when some download is running.
        return isDownloadingGoing();
    }

    @Override
    public String getDownloadCancelDialogMessage() {
        return getString(R.string.message_stop_downloads_play_next);
    }

    @Override
    public void stopAllDownloads() {
        // Stopping, pausing and alter-pausing all pause every download; resumeDownload can restart
        // each one later.
        DownloadOperations.pauseAllDownloads(this);
    }

    @Override
    public void pauseAllDownloads() {
        DownloadOperations.pauseAllDownloads(this);
    }

    @Override
    public void alterPauseDownloading() {
        DownloadOperations.pauseAllDownloads(this);
    }

    /**
     * The download button of the VR detail page: starts the project's download, pauses it while it
     * runs and resumes it when paused.
     */
    @Override
    public void handleDownloadButtonClickImp(int position) {
        LcProjectInfo project = getLcProjectInfo(position);
        if (project == null) {
            return;
        }
        // The state comes from the engine's current snapshot. The cell then shows the expected new
        // state at once instead of waiting for the observer: a running download turns into
        // STATE_PAUSED with progress -1.
        int state = getDownloadState(project);
        if (state == DownloadStatus.STATE_DOWNLOADING) {
            DownloadOperations.pauseDownload(this, project.id);
            updateDownloadState(project, DownloadStatus.STATE_PAUSED, -1, true);
        } else if (state == DownloadStatus.STATE_PAUSED) {
            DownloadOperations.resumeDownload(this, project.id);
            updateDownloadState(project, DownloadStatus.STATE_DOWNLOADING, -1, true);
        } else if (state != DownloadStatus.STATE_COMPLETE && VideoQualityUtils.ensureDownloadDir(this)) {
            // The cell shows downloading at 0 before the task has reported anything.
            updateDownloadState(project, DownloadStatus.STATE_DOWNLOADING, 0, true);
            int screenLongSide = VideoQualityUtils.getScreenLongSide(this);
            new DownloadProjectTask(getApplicationContext(), project, VideoQualityUtils.getDownloadDir(this), false, 0,
                    screenLongSide, new DownloadCallbackAdapter(this, project)).execute();
        }
    }

    @Override
    public String getAppId() {
        return getPackageName();
    }

    /**
     * The team's custom logo, when one has been downloaded, becomes the title texture of the VR
     * menu. Runs on the GL thread.
     */
    @Override
    public GLTexture showLogoOnMainPage() {
        String path = VideoQualityUtils.getCustomizationDir(this) + File.separator + Constants.FILENAME_CUSTOM_LOGO;
        if (!new File(path).exists()) {
            return null;
        }
        // Decoding and upload happen here on the GL thread, where createFromBitmap needs to run.
        GLTexture logo = GLTexture.loadFromPath(path);
        if (logo != null) {
            // The cast avoids integer division: a 400x100 logo gives 4.0 either way, but 300x200
            // gives 1.5 rather than 1.
            MainJNI.nativeSetVRMenuTitleTexture(appPtr(), logo.textureId, logo.width, logo.height, 1.0f,
                    (float) logo.width / logo.height);
        }
        return logo;
    }

    /**
     * The app has no menu background image: the renderer then draws the menu on black.
     */
    @Override
    public Bitmap getSixGridMenuBackgroundImage(int index) {
        return null;
    }

    @Override
    public Typeface loadTypeface() {
        try {
            // A missing or unreadable font gives null and a log line instead of an exception.
            return Typeface.createFromAsset(getAssets(), ApiConfig.INSTANCE.getRegularFontPath());
        } catch (Exception e) {
            Log.e(TAG, "loadTypeface() " + e.getMessage());
            return null;
        }
    }

    @Override
    public void onAnalyticVideoCreate(String videoName, ConstantLc.VideoType videoType) {
        LiquidCinemaUtils.trackPlay(videoType, videoName, this);
    }

    /**
     * Start and stop are not reported; only onAnalyticVideoCreate sends a play event.
     */
    @Override
    public void onAnalyticVideoStart() {
    }

    @Override
    public void onAnalyticVideoStop() {
    }

    @Override
    public void eStatSending(String projectId, String mediaName, int volume, String siteCode, int mediaLength,
                             int streaming, int position, int eventType, LcProjectInfo project,
                             boolean isVr, boolean subtitles, boolean isTablet) {
        // Adds the device's resolution preference to the reported stream data.
        LiquidCinemaUtils.reportStreaming(mediaName, volume, siteCode, mediaLength, streaming, position, eventType,
                project, isVr, subtitles, isTablet, VideoQualityUtils.prefersHigherResolution(this), this);
    }

    /**
     * The connectivity receiver listens only while the menu is shown.
     */
    @Override
    public void onEnterSixGridMenu() {
        // The null check keeps a second call from registering the receiver twice.
        if (networkStateReceiver == null) {
            networkStateReceiver = new NetworkStateReceiver(this);
            registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onLeaveSixGridMenu() {
        if (networkStateReceiver != null) {
            // onDestroy calls this in any case; after the menu has been left, the null check makes
            // the call a no-op.
            unregisterReceiver(networkStateReceiver);
            networkStateReceiver = null;
        }
    }

    /**
     * While the menu shows, the download engine's progress reaches the grid's projects.
     */
    private final android.arch.lifecycle.Observer<DownloadStateModel> downloadStateObserver = state -> {
        // Progress is forwarded only after gotoMainPage has set mainPageShown.
        if (!mainPageShown || state == null || state.statuses == null) {
            return;
        }
        long ptr = appPtr();
        if (ptr == 0) {
            return;
        }
        ArrayList<LcProjectInfo> projects = getProjectList();
        // Only projects of the current level that have a status entry are sent again; the others
        // keep their last cell data.
        for (int i = 0; i < projects.size(); i++) {
            DownloadStatus status = DownloadUtil.findStatusByProjectId(state.statuses, projects.get(i).id);
            if (status != null) {
                sendProjectInfo(ptr, i, projects.get(i), status, false);
            }
        }
        // One finish call closes the whole batch, since each sendProjectInfo above was told not
        // to.
        MainJNI.nativeSetVideoInfoFinished(ptr);
    };

    @Override
    protected void onStart() {
        super.onStart();
        // observeForever ignores the lifecycle, so only the removeObserver in onStop stops
        // updates; without it the LiveData would keep a reference to the activity.
        DownloadStateViewModel.getStateLiveData().observeForever(downloadStateObserver);
    }

    @Override
    protected void onStop() {
        DownloadStateViewModel.getStateLiveData().removeObserver(downloadStateObserver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver in case the menu was still shown when the activity ends.
        onLeaveSixGridMenu();
        super.onDestroy();
    }

    @Override
    public boolean customHandleTapPressed(float x, float y) {
        // Returning false means this activity claims no tap itself.
        return false;
    }
}
