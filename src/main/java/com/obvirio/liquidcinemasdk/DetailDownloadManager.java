/*
 * Drives the download widget on a project's detail screen. It finds the button's views, observes
 * the shared download-state LiveData and maps the project's DownloadStatus to exactly one visible
 * state view plus a status text. Status arrives from the observer set up in the constructor, or
 * once through loadDownloadState and DownloadStateLoadCallback; both store downloadInfo and redraw
 * through updateDownloadState. User actions first change downloadInfo.currentState locally through
 * setDownloadState, so the UI updates at once, and then hand the work to DownloadOperations or
 * DownloadProjectTask. downloadProgressValue carries the size estimate that a start passes to
 * DownloadProjectTask.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.MainThread;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvirio.liquidcinemasdk.callback.DownloadTaskCallback;
import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import com.obvirio.liquidcinemasdk.data.LcResourceInfo;
import com.obvirio.liquidcinemasdk.downloadManager.DownloadOperations;
import com.obvirio.liquidcinemasdk.downloadManager.DownloadUtil;
import com.obvirio.liquidcinemasdk.downloadManager.model.DownloadStateModel;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;
import com.obvirio.liquidcinemasdk.downloadManager.viewmodel.DownloadStateViewModel;
import com.obvirio.liquidcinemasdk.view.CircleProgressBar;
import com.liquidcinemavr.arte360daydream.R;

public final class DetailDownloadManager {
    public static String DOWNLOAD_VIDEOID_CURRENT;
    /**
     * Static, so shared by every instance. The constructor and each successful start reset it, and
     * the failure callback in startDownloadTask sets it, so the error snackbar appears at most
     * once per attempt.
     */
    public static boolean IS_DOWNLOAD_FAIL_TOAST_SHOWN;
    protected DownloadStatus downloadInfo;
    public AlertDialog dialog;
    private DownloadStateModel downloadState;
    /**
     * Holds the size estimate from AppUtils.displayVideoSize or showEstimatedSize, not a
     * percentage; startDownloadTask passes it to DownloadProjectTask.
     */
    private int downloadProgressValue;
    /**
     * Counts how often the missing-asset snackbar was shown for REQUEST_NOT_SUCCESSFUL failures;
     * it is capped at 2 and reset on resume, delete and opening the delete dialog.
     */
    private int failRetryCount = 0;
    /**
     * Makes the first progress update jump the bar to its value instead of animating from wherever
     * the bar sits.
     */
    private boolean firstProgressUpdate = true;
    /**
     * Cleared by showDownloadButton when no downloadable resource exists; TutorialShowTask reads
     * it to decide whether to show the tutorial.
     */
    protected boolean resourceAvailable = true;
    // 0 = not checked yet, 1 = no downloadable resource, 2 = downloadable resource found
    private int resourceCheckState = 0;
    /**
     * Checked before network actions: when false the button is shown disabled with greyed text,
     * and start or resume only shows a no-internet snackbar.
     */
    public boolean internetConnected = true;
    public final BroadcastReceiver downloadStateReceiver = new ConnectivityReceiver(this);
    final LcProjectInfo project;
    private android.widget.ImageView availableIcon;
    private View downloadingView;
    private View pausedView;
    private View completeView;
    public CircleProgressBar downloadingProgressBar;
    private CircleProgressBar pausedProgressBar;
    private CircleProgressBar completeProgressBar;
    private android.widget.ImageView completeIcon;
    private android.widget.ImageView downloadDotIcon;
    Activity activity;
    private TextView statusText;
    private LinearLayout downloadButtonLayout;
    ImageView downloadIcon;
    private int position;
    private String downloadPath;

    /**
     * The views are looked up by id in the activity, so its content view must already be set
     * before this runs.
     */
    public DetailDownloadManager(Activity activity, TextView txtDownloadStatus, LinearLayout btnDownload, ImageView ivDownloadLogo, LcProjectInfo project, int position) {
        this.project = project;
        this.availableIcon = (android.widget.ImageView) activity.findViewById(R.id.detail_download_available);
        this.downloadingView = activity.findViewById(R.id.detail_download_downloading);
        this.pausedView = activity.findViewById(R.id.detail_download_paused);
        this.completeView = activity.findViewById(R.id.download_complete);
        this.downloadingProgressBar = (CircleProgressBar) activity.findViewById(R.id.custom_progressBar_detail_downloading);
        this.pausedProgressBar = (CircleProgressBar) activity.findViewById(R.id.custom_progressBar_detail_pause);
        this.completeProgressBar = (CircleProgressBar) activity.findViewById(R.id.mydownload_complete_circle);
        this.completeIcon = (android.widget.ImageView) activity.findViewById(R.id.iv_download_complete);
        this.downloadDotIcon = (android.widget.ImageView) activity.findViewById(R.id.iv_download_dot);
        this.activity = activity;
        this.statusText = txtDownloadStatus;
        this.downloadButtonLayout = btnDownload;
        this.downloadIcon = ivDownloadLogo;
        IS_DOWNLOAD_FAIL_TOAST_SHOWN = false;
        this.position = position;
        if (this.activity == null) {
            return;
        }
        // Computed once per instance and reused by every startDownloadTask call.
        this.downloadPath = VideoQualityUtils.getDownloadFilePath(this.activity, this.project.id, false);
        DownloadOperations.closeDatabase();
        // Each ring's track is dark grey at half alpha, drawn behind the progress arc.
        this.downloadingProgressBar.setTrackColor(CircleProgressBar.adjustAlpha(Color.DKGRAY, 0.5f));
        this.pausedProgressBar.setTrackColor(CircleProgressBar.adjustAlpha(Color.DKGRAY, 0.5f));
        this.completeProgressBar.setTrackColor(CircleProgressBar.adjustAlpha(Color.DKGRAY, 0.5f));

        // Requires the host to be an AppCompatActivity; any other Activity throws
        // ClassCastException here.
        AppCompatActivity activity1 = (AppCompatActivity) DetailDownloadManager.this.activity;
        // Obtaining the view model scopes it to the activity; the result is discarded because
        // state is read through the static getStateLiveData.
        ViewModelProviders.of(activity1).get(DownloadStateViewModel.class);
        // The observer follows the activity's lifecycle; each emission picks this project's entry
        // out of the full status list.
        DownloadStateViewModel.getStateLiveData().observe(activity1, state -> {
            if (state != null && state.statuses != null) {
                this.downloadState = state;
                DownloadStatus status = DownloadUtil.findStatusByProjectId(state.statuses, this.project.id);
                // When this project is not in the list, the previous downloadInfo and the current
                // UI are kept.
                if (status == null) {
                    return;
                }
                this.downloadInfo = status;
                // false skips the size-estimate refresh that a downloading state gets in
                // updateDownloadState.
                updateDownloadState(false);
                return;
            }
            // A null state or status list clears both fields but does not redraw, so the views
            // keep their last state until the next update.
            this.downloadState = null;
            this.downloadInfo = null;
        });
    }

    @MainThread
    protected final void loadDownloadState() {
        // Asynchronous: the callback later calls onDownloadStateLoaded with the stored status.
        DownloadUtil.getDownloadStatus(this.project.id, new DownloadStateLoadCallback(this));
    }

    final void onDownloadStateLoaded(DownloadStatus status) {
        this.downloadInfo = status;
        // true lets a downloading state also recompute and show the size estimate.
        updateDownloadState(true);
    }

    @MainThread
    private void updateDownloadState(boolean resolveConflicts) {

        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), activity.getResources().getString(R.string.warning_missing_asset), Snackbar.LENGTH_INDEFINITE);
        // A missing status is treated as not downloaded.
        if (this.downloadInfo == null || this.downloadInfo.currentState == DownloadStatus.STATE_NOT_DOWNLOADED) {
            showDownloadButton();
        } else if (this.downloadInfo.currentState == DownloadStatus.STATE_FAILED) {

            updateButtonVisibility(DownloadStatus.STATE_FAILED);
            this.statusText.setText(activity.getString(R.string.detail_download_fail));
            updateProgress(false);
            DownloadOperations.showDownloadError(activity, this.downloadInfo);

            // The snackbar appears only for the library's REQUEST_NOT_SUCCESSFUL error and only
            // while failRetryCount is 0 or 1, so at most twice until the counter is reset.
            if (this.downloadInfo.errorState == com.tonyodev.fetch2.Error.REQUEST_NOT_SUCCESSFUL.getValue() && failRetryCount < 2){
                failRetryCount++;
                Log.e("DetailDownloadManager" , "updateDownloadState: isSnackbarShown");
                // Tapping this view hides the snackbar through HideViewSnackbarListener; its
                // "Detail" action opens the failing URL through MissingAssetClickListener.
                View view = activity.findViewById(R.id.view_to_listen_for_touch);
                snackbar.setAction("Detail", new MissingAssetClickListener(this, view));
                snackbar.show();
                view.setOnClickListener(new HideViewSnackbarListener(this, view, snackbar));
            }
        } else if (this.downloadInfo.currentState == DownloadStatus.STATE_COMPLETE) {
            snackbar.dismiss();
            // On completion any open dialog is closed and the reference dropped so it is not
            // dismissed twice.
            if(dialog!=null && dialog.isShowing()){
                dialog.dismiss();
                dialog = null;
            }
            updateButtonVisibility(DownloadStatus.STATE_COMPLETE);
            DownloadUtil.completeDownloadView(this.activity, this.completeProgressBar, this.completeIcon, this.downloadState, this.downloadInfo);
            this.statusText.setText(activity.getString(R.string.text_detail_download_completed));
        } else if (this.downloadInfo.currentState == DownloadStatus.STATE_PAUSED) {
            updateButtonVisibility(DownloadStatus.STATE_PAUSED);
            this.statusText.setText(activity.getString(R.string.paused));
            if(downloadInfo != null) {
                pausedProgressBar.setProgress((float)downloadInfo.progress);
            }
        } else {
            snackbar.dismiss();
            updateButtonVisibility(DownloadStatus.STATE_DOWNLOADING);
            // The text says "downloading" only when this project is the shared state's active
            // project; otherwise it is queued behind another.
            if ((this.downloadState != null) && (this.project.id.equals(this.downloadState.activeProjectId))) {
                this.statusText.setText(activity.getString(R.string.text_download_status_downloading));
            } else {
                this.statusText.setText(activity.getString(R.string.queued));
            }
            updateProgress(false);
            // showEstimatedSize then replaces the status text with the formatted size when the
            // estimate is positive.
            if (resolveConflicts) {
                this.downloadProgressValue = (int) AppUtils.displayVideoSize(this.project, activity, this.position);
                showEstimatedSize((long) this.downloadProgressValue);
            }
        }
    }

    private void updateProgress(boolean animate) {
        if (downloadInfo == null && downloadInfo.currentState == DownloadStatus.STATE_NOT_DOWNLOADED) {
            downloadingProgressBar.setProgress(0f);
        } else {
            downloadingProgressBar.cancelAnimation();
            // The bar jumps straight to the value when progress is 0 or on the first update;
            // otherwise it animates forward from its current value. Example: bar at 40, new 55
            // animates 40 to 55; bar at 60, new 55 leaves it at 60, so animation never moves it
            // backwards.
            if (downloadInfo.progress == 0 || firstProgressUpdate) {
                downloadingProgressBar.setProgress((float) downloadInfo.progress);
            } else if (!(downloadingProgressBar.getCurrentProgress() > (float) downloadInfo.progress)) {
                downloadingProgressBar.animateProgress(downloadingProgressBar.getCurrentProgress(), (float) downloadInfo.progress);
            }
            firstProgressUpdate = false;
        }
    }

    /**
     * Tri-state cache over resourceCheckState: the first call scans branchVideoInfos for a
     * non-still branch that has a server URL among its four quality variants, and later calls
     * return the stored answer without scanning again.
     */
    private boolean hasDownloadableResource() {
        if (resourceCheckState == 0) {
            try {
                for (LcResourceInfo resource : project.branchVideoInfos) {
                    if ((!resource.isStillBranch) && (!TextUtils.isEmpty(VideoQualityUtils.getHighestVideoUrlInServerIgnoreLocalPath(resource.video_download_4k, resource.video_download_2k, resource.video_download_4kH265, resource.video_download_2kH265, activity)))) {
                        resourceCheckState = 2;
                        return true;
                    }
                }
            } catch (Exception e) {
            }
            resourceCheckState = 1;
            return false;
        } else if (resourceCheckState == 2) {
            return true;
        } else {
            return false;
        }
    }

    @MainThread
    final void showDownloadButton() {
        updateButtonVisibility(DownloadStatus.STATE_NOT_DOWNLOADED);

        if (hasDownloadableResource()) {
            // Requires the host to be a DetailActivity.
            DetailActivity detailActivity = (DetailActivity) activity;
            // The tutorial runs while this preference is still at its default true;
            // TutorialShowTask sets it to false once it actually shows.
            if (FileUtils.getBooleanPref(detailActivity, "is_see_download_demo_detail", true)) {
                FrameLayout tutorialParent = (FrameLayout) detailActivity.findViewById(R.id.tutorial_parent);
                tutorialParent.setVisibility(View.VISIBLE);
                // post defers the tutorial check to a later main-thread message, after the button
                // visibility set below has taken effect, since TutorialShowTask checks
                // isDownloadButtonVisible.
                tutorialParent.post(new TutorialShowTask(detailActivity, tutorialParent));
                tutorialParent.setOnClickListener(new HideLayoutClickListener(detailActivity, tutorialParent));
            }
            downloadButtonLayout.setVisibility(View.VISIBLE);
            // Offline, the button stays visible but disabled with a greyed label.
            if (!internetConnected) {
                Log.e("DetailDownloadManager","Internet not connected");
                downloadButtonLayout.setEnabled(false);
                statusText.setTextColor(activity.getResources().getColor(R.color.theme_download_disable));
            } else {
                Log.e("DetailDownloadManager","Internet connected");
                downloadButtonLayout.setEnabled(true);
                statusText.setTextColor(activity.getResources().getColor(R.color.white));
                statusText.setText(activity.getString(R.string.download));
                // Stored so the next startDownloadTask passes a current estimate.
                downloadProgressValue = (int) AppUtils.displayVideoSize(project, activity, this.position);
            }
        } else {
            // INVISIBLE hides the button but keeps its layout space.
            resourceAvailable = false;
            downloadButtonLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Checks run in order: connectivity first, then no runtime permission below API 23, then the
     * storage permission check, where 0 is PERMISSION_GRANTED.
     */
    protected final void startDownload(boolean showPopup) {
        if (!internetConnected) {
            showNoInternetMessage();
        } else if (Build.VERSION.SDK_INT < 23) {
            startDownloadTask(showPopup);
        } else if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            // The request code carries showPopup: 2 for true, 1 for false, so the permission
            // result can restart with the same choice.
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, showPopup ? 2 : 1);
        } else {
            startDownloadTask(showPopup);
        }
    }

    protected final void startDownloadTask(boolean showPopup) {
        // If the download directory cannot be ensured, a non-cancelable dialog with only a Close
        // button is shown and nothing starts.
        if (!VideoQualityUtils.ensureDownloadDir(this.activity)) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, R.style.Theme_AlertDialog));
            dialogBuilder.setMessage(this.activity.getString(R.string.download_not_mounted_error));
            dialogBuilder.setCancelable(false);
            dialogBuilder.setNegativeButton(this.activity.getString(R.string.close), new IgnoreDialogClickListener(this));
            dialogBuilder.create().show();
        } else {
            IS_DOWNLOAD_FAIL_TOAST_SHOWN = false;
            // The UI switches to downloading before the task runs.
            setDownloadState(DownloadStatus.STATE_DOWNLOADING);

            // The callback shows the error snackbar at most once until the flag is reset, then
            // reverts the UI to not downloaded.
            DownloadTaskCallback callback = () -> {
                if (!IS_DOWNLOAD_FAIL_TOAST_SHOWN) {
                    if (activity.findViewById(R.id.ll_parent) == null) {
                        return;
                    }
                    FileUtils.showSnackbar(activity.findViewById(R.id.ll_parent), activity.getString(R.string.text_detail_download_err_msg));
                    Log.e("DetailDownloadManager", "error_download_fail2");
                    IS_DOWNLOAD_FAIL_TOAST_SHOWN = true;
                }
                setDownloadState(DownloadStatus.STATE_NOT_DOWNLOADED);
            };
            // The screen's long side is measured lazily the first time it is still 0.
            if (VideoQualityUtils.screenLongSide == 0) {
                VideoQualityUtils.getScreenLongSide(activity);
            }
            // The task gets the application context rather than the activity.
            new DownloadProjectTask(
                    activity.getApplicationContext(),
                    this.project,
                    this.downloadPath,
                    showPopup,
                    this.downloadProgressValue,
                    VideoQualityUtils.screenLongSide,
                    callback
            ).execute();
        }
    }

    private void showPopupMenu(Activity activity, int menuResource, View anchor) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        // The activity must implement PopupMenu.OnMenuItemClickListener; otherwise this cast
        // throws ClassCastException.
        menu.setOnMenuItemClickListener((PopupMenu.OnMenuItemClickListener) activity);
        menu.inflate(menuResource);

        // A missing status counts as version 0. The update item is visible only when the project's
        // version is newer, e.g. project version 3 over downloaded 2 shows it, 3 over 3 hides it.
        int currentVersion;
        if (this.downloadInfo != null) {
            currentVersion = this.downloadInfo.jsonVersion;
        } else {
            currentVersion = 0;
        }
        // Not every popup menu defines the update item, so its absence is tolerated.
        if (menu.getMenu().findItem(R.id.item_update_download) != null) {
            menu.getMenu().findItem(R.id.item_update_download).setVisible(this.project.version > currentVersion);
        }
        menu.show();
    }

    private void showNoInternetMessage() {
        // Needs ll_parent inside the content view; duration 0 is Snackbar.LENGTH_LONG.
        Snackbar.make(activity.findViewById(android.R.id.content).findViewById(R.id.ll_parent), activity.getApplicationContext().getResources().getString(R.string.text_detail_no_internet), 0).show();
    }

    @MainThread
    public final void onDownloadButtonClick(View anchorView) {
        // With no status the click starts a download, and even that only when
        // checkNetworkForDownload approves.
        int downloadState = DownloadStatus.STATE_NOT_DOWNLOADED;
        if (downloadInfo != null) {
            downloadState = downloadInfo.currentState;
        }
        if (downloadState == DownloadStatus.STATE_NOT_DOWNLOADED) {
            if (DownloadOperations.checkNetworkForDownload(activity)) {
                startDownload(false);
            }
        } else if (downloadState == DownloadStatus.STATE_DOWNLOADING) {
            showPopupMenu(activity, R.menu.detail_downloading_downloading_popup, anchorView);
        } else if (downloadState == DownloadStatus.STATE_PAUSED) {
            if (!internetConnected) {
                showNoInternetMessage();
            } else {
                // Resuming resets the counter so the missing-asset snackbar may appear again for
                // this attempt.
                failRetryCount = 0;
                if (DownloadOperations.checkNetworkForDownload(activity)) {
                    // The local state flips to downloading before the resume request, so the UI
                    // does not wait for the next status update.
                    setDownloadState(DownloadStatus.STATE_DOWNLOADING);
                    DownloadOperations.resumeDownload(activity, downloadInfo.projectId);
                    downloadProgressValue = (int) AppUtils.displayVideoSize(project, activity, position);
                    showEstimatedSize((long) downloadProgressValue);
                }
            }
        } else if (downloadState == DownloadStatus.STATE_COMPLETE) {
            showPopupMenu(activity, R.menu.detail_downloading_downloaded_popup, anchorView);
        } else if (downloadState == DownloadStatus.STATE_FAILED) {
            showPopupMenu(activity, R.menu.detail_downloading_failed_popup, anchorView);
        }
    }

    @MainThread
    protected final void showDeleteConfirmDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, R.style.Theme_AlertDialog));
        dialogBuilder.setMessage(this.activity.getString(R.string.warning_delete));
        dialogBuilder.setCancelable(false);
        // The counter resets when the dialog opens, whether or not the user confirms.
        this.failRetryCount = 0;
        dialogBuilder.setPositiveButton(this.activity.getString(android.R.string.ok), new ConfirmDialogClickListener(this));
        dialogBuilder.setNegativeButton(this.activity.getString(android.R.string.cancel), new IgnoreDialogClickListener2(this));
        dialogBuilder.create().show();
    }

    @MainThread
    protected final void deleteDownload() {
        // Progress fields are zeroed locally so a later redraw does not show the old progress.
        if (this.downloadInfo != null) {
            this.failRetryCount = 0;
            this.downloadInfo.progress = 0;
            this.downloadInfo.completedSize = 0.0d;
            this.downloadInfo.isEnabled = false;
        }
        setDownloadState(DownloadStatus.STATE_NOT_DOWNLOADED);
        handleDeleteDownload();
    }

    @MainThread
    protected final void pauseDownload() {
        setDownloadState(DownloadStatus.STATE_PAUSED);
        // Pauses every download, not only this project's.
        DownloadOperations.pauseAllDownloads(activity);
    }

    final void handleDeleteDownload() {
        setDownloadState(DownloadStatus.STATE_NOT_DOWNLOADED);
        // File removal is delegated; the UI reset after it runs inside try so an exception there
        // only logs.
        DownloadOperations.deleteDownload(activity, project.id);

        try {
            Log.e("deletion test","handleDeleteDownload: start");
            showDownloadButton();
            this.statusText.setText(activity.getString(R.string.download));
            this.downloadProgressValue = (int) AppUtils.displayVideoSize(project, activity, position);
        } catch (Exception e) {
            Log.e("DetailDownloadManager", "deleteResources() failed: " + e.getMessage());
        }
    }

    /**
     * With no downloadInfo the new state is not stored, and the redraw falls back to the
     * not-downloaded button.
     */
    private void setDownloadState(int state) {
        if (this.downloadInfo != null) {
            this.downloadInfo.currentState = state;
        }
        updateDownloadState(false);
    }

    /**
     * Each known state shows exactly one of the four state views; failed reuses the downloading
     * view. Any other value leaves visibility unchanged.
     */
    private void updateButtonVisibility(int state) {
        if (state == DownloadStatus.STATE_NOT_DOWNLOADED) {
            this.availableIcon.setVisibility(View.VISIBLE);
            this.downloadingView.setVisibility(View.INVISIBLE);
            this.pausedView.setVisibility(View.INVISIBLE);
            this.completeView.setVisibility(View.INVISIBLE);

        } else if (state == DownloadStatus.STATE_DOWNLOADING) {
            this.availableIcon.setVisibility(View.INVISIBLE);
            this.downloadingView.setVisibility(View.VISIBLE);
            this.pausedView.setVisibility(View.INVISIBLE);
            this.completeView.setVisibility(View.INVISIBLE);

        } else if (state == DownloadStatus.STATE_PAUSED) {
            this.availableIcon.setVisibility(View.INVISIBLE);
            this.downloadingView.setVisibility(View.INVISIBLE);
            this.pausedView.setVisibility(View.VISIBLE);
            this.completeView.setVisibility(View.INVISIBLE);
        } else if (state == DownloadStatus.STATE_COMPLETE) {
            int jsonVersion;
            if (this.downloadInfo != null) {
                jsonVersion = this.downloadInfo.jsonVersion;
            } else {
                jsonVersion = 0;
            }
            // The dot marks that the server's project version is newer than the downloaded data
            // version.
            if (this.project.version > jsonVersion) {
                this.downloadDotIcon.setVisibility(View.VISIBLE);
            } else {
                this.downloadDotIcon.setVisibility(View.INVISIBLE);
            }
            this.availableIcon.setVisibility(View.INVISIBLE);
            this.downloadingView.setVisibility(View.INVISIBLE);
            this.pausedView.setVisibility(View.INVISIBLE);

            this.completeView.setVisibility(View.VISIBLE);
        } else if (state == DownloadStatus.STATE_FAILED) {
            this.availableIcon.setVisibility(View.INVISIBLE);
            this.downloadingView.setVisibility(View.VISIBLE);
            this.pausedView.setVisibility(View.INVISIBLE);
            this.completeView.setVisibility(View.INVISIBLE);

        }
    }

    public final void showEstimatedSize(long estimateValue) {
        // The size is shown only with no status or in the not-downloaded or downloading state;
        // paused, complete and failed texts are left alone.
        if (this.statusText != null && (this.downloadInfo == null || this.downloadInfo.currentState == DownloadStatus.STATE_NOT_DOWNLOADED || this.downloadInfo.currentState == DownloadStatus.STATE_DOWNLOADING)) {
            statusText.setTextColor(activity.getResources().getColor(R.color.white));
            if (estimateValue > 0) {
                this.statusText.setText(AppUtils.formatFileSize(estimateValue));
                // The estimate is in megabytes, so this int cast wraps only above Integer.MAX_VALUE MB.
                this.downloadProgressValue = (int) estimateValue;
                return;
            }
            // A zero or negative estimate shows the plain "Download" label and leaves
            // downloadProgressValue unchanged.
            this.statusText.setText(activity.getString(R.string.download));
        }
    }

    protected final boolean isDownloadButtonVisible() {
        // false also when the layout was never provided.
        return this.downloadButtonLayout != null && this.downloadButtonLayout.getVisibility() == View.VISIBLE;
    }

    protected final boolean isDownloadComplete() {
        return this.downloadInfo != null && this.downloadInfo.currentState == DownloadStatus.STATE_COMPLETE;
    }
}
