package com.obvirio.liquidcinemasdk.downloadManager;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.obvirio.liquidcinemasdk.AppUtils;
import com.obvirio.liquidcinemasdk.FileUtils;
import com.obvirio.liquidcinemasdk.VideoQualityUtils;
import com.obvirio.liquidcinemasdk.callback.DownloadStartListener;
import com.obvirio.liquidcinemasdk.downloadManager.database.DatabaseCreator;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.Download2;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;
import com.obvirio.liquidcinemasdk.downloadManager.notification.DownloadNotifier;
import com.obvirio.liquidcinemasdk.downloadManager.model.DownloadStateModel;
import com.obvirio.liquidcinemasdk.downloadManager.viewmodel.DownloadStateViewModel;
import com.liquidcinemavr.arte360daydream.R;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Request;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that keep the Fetch queue, the in-memory download state and the status database
 * in step for each project. Most methods read the shared DownloadStateModel, change its lists in
 * place, then publish it back through DownloadStateViewModel.setState.
 */
public final class DownloadOperations {

    static String TAG = "DownloadCommand";

    static void closeDatabaseNow() {
        closeDatabaseImp();
    }

    /**
     * Starts the download of a project's files.
     * @param context The context from which the download was started.
     * @param projectID The ID of the project whose files the user wishes to download.
     * @param projectTitle The title of the project whose files the user wishes to download.
     * @param fileSize the size of the files to download
     * @param requests The url and file pairs for the project.
     * @param cancelled Stored in the download status; also limits which previous data is cleared.
     * @param jsonVersion The version of the project json.
     * @param callback Notified on the UI thread when there are no requests.
     */
    public static void startDownloads(Context context, String projectID, String projectTitle, int fileSize, List<StringPair> requests, boolean cancelled, int jsonVersion, DownloadStartListener callback) {
        // reset the download AutoResume job waiting time.
        DownloadAutoResumeJobService.resetWaitTime();



        Adjust.trackEvent(new AdjustEvent("rfd9tu"));




        // Runs before the new requests are built, so old entries for this project leave the Fetch
        // queue and state first. With cancelled true only non-mp4 entries are dropped and the
        // status row is kept.
        clearProjectData(context, projectID, cancelled);

        List<Request> list = null;
        Log.e(TAG, "startDownloadsImp: requests == start");

        DatabaseCreator databaseCreator = DatabaseCreator.getInstance();
        if (requests != null){
            list = new ArrayList<Request>();
            for(StringPair pair :requests){
                // resolveRedirectUrl opens a network connection for every pair, so this loop
                // blocks the calling thread for as long as those connections take.
                Request request = new Request(resolveRedirectUrl(pair.key), pair.value);
                list.add(request);
            }
        }

        // A null list here means requests was null, so the listener is told on the UI thread. That
        // only happens when the context is an Activity; any other context skips the notice but
        // still logs.
        if (list == null && callback != null && context != null) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new DownloadStartNotifier(callback, true));
            }
            logFetchStatus(context, TAG);
        }


        // An empty project ID or a null list stops here, after the cleanup and the listener notice
        // but before anything is enqueued.
        if (TextUtils.isEmpty(projectID) || list == null) {
            return;
        }

        // Pass requests to the Fetch queue to start downloading
        DownloadUtil.getFetch(context).enqueue(list, new DownloadEnqueueCallback(projectID, projectTitle, fileSize, context, jsonVersion, cancelled, databaseCreator),
                new EnqueueErrorHandler());
    }

    /**
     * Pauses the download for the given project.
     * @param context the context to pause the project for.
     * @param projectID the ID of the project.
     */
    public static void pauseDownload(Context context, @NonNull String projectID) {
        pauseDownloadImp(context, projectID);
    }

    /**
     * checks to make sure the internet connection is available.
     * @param context the context to check the internet connection.
     * @return true if downloading may go on over the current network.
     */
    public static boolean checkNetworkForDownload(Context context) {
        boolean networkAvailable = false;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The cast requires an Activity, because the Snackbars need the content view. Any other
        // Context throws ClassCastException.
        View container = ((Activity)context).findViewById(android.R.id.content);
        if (connMgr == null) {

            Snackbar.make(container, context.getResources().getString(R.string.text_detail_no_internet), Snackbar.LENGTH_LONG).show();

        } else {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null) {
                // Wi-Fi always allows downloading. Any other network type depends on the
                // "is_wifi_only" preference, which defaults to true and so blocks downloads until
                // the user turns it off.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkAvailable = true;
                } else {
                    boolean wifiOnly = FileUtils.getBooleanPref(context, "is_wifi_only", true);
                    if (!wifiOnly) {
                        networkAvailable = true;
                        Snackbar.make(container, context.getResources().getString(R.string.text_detail_download_download_over_data), Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(container, context.getResources().getString(R.string.settings_wifi_only), Snackbar.LENGTH_LONG).setAction(R.string.text_detail_download_change_setting, new SettingsClickListener(context)).show();
                    }
                }
            } else
                Snackbar.make(container, context.getResources().getString(R.string.text_detail_no_internet), Snackbar.LENGTH_LONG).show();
        }

        return networkAvailable;
    }

    /**
     * Resumes the download for the given project if the network allows it.
     * @param context the context to resume the project download for.
     * @param projectID the ID of the project.
     */
    public static void resumeDownload(Context context, @NonNull String projectID) {
        boolean networkAvailable = checkNetworkForDownload(context);
        if (networkAvailable) {
            resumeDownloadImp(context, projectID);
        }
    }

    /**
     * Deleting touches the notification and the view model, so it is always run on the UI thread;
     * a call from a worker thread is posted to the activity.
     */
    public static void deleteDownload(Activity activity, @NonNull String projectID){
        if(AppUtils.isMainThread()){
            deleteDownloadImp(activity, projectID);
        }else {
            activity.runOnUiThread(new ActivityMessageTask(activity, projectID));
        }

    }


    /**
     * Database writes must stay off the main thread. Calls from the main thread move to a new
     * thread, while a worker thread writes directly.
     */
    public static void updateTotalFileSize(Context context, String projectID, Long totalFileSize) {
        if (AppUtils.isMainThread()) {
            Thread t = new Thread(new ContextDownloadTask(context, projectID, totalFileSize));
            t.start();
        } else {
            updateTotalFileSizeImp(projectID, totalFileSize);
        }
    }

    public static void closeDatabase() {
        if (AppUtils.isMainThread()) {
            Thread t = new Thread(new FetchRestartTask());
            t.start();
        } else {
            closeDatabaseImp();
        }
    }

    /**
     * True limits Fetch to Wi-Fi; false lets it use any network.
     */
    public static void updateNetworkType(Context context, boolean wifiOnly) {
        if (wifiOnly) {
            DownloadUtil.getFetch(context).setGlobalNetworkType(NetworkType.WIFI_ONLY);
        } else {
            DownloadUtil.getFetch(context).setGlobalNetworkType(NetworkType.ALL);
        }
    }

    @WorkerThread
    private static void closeDatabaseImp() {
        DatabaseCreator databaseCreator = DatabaseCreator.getInstance();
        databaseCreator.getDatabase();
    }

    /**
     * Insert or update a status into a list.
     * @param list the target list.
     * @param status the status to be inserted.
     */
    public static void upsertStatus(List<DownloadStatus> list, DownloadStatus status) {
        boolean found = false;
        for (int i=0; i<list.size(); i++) {
            if (list.get(i).projectId.equals(status.projectId)) {
                found = true;
                list.set(i, status);
                break;
            }
        }
        if (!found) {
            list.add(status);
        }
    }

    /**
     * Insert or update a download item into a list.
     * @param list the target list.
     * @param item the item to be inserted.
     */
    public static void upsertDownload(List<Download2> list, Download2 item) {
        boolean found = false;
        for (int i=0; i<list.size(); i++) {
            if (list.get(i).uid == item.uid) {
                found = true;
                list.set(i, item);
                break;
            }
        }
        if (!found) {
            list.add(item);
        }
    }

    /**
     * Pauses the download of project files already in progress.
     * Note: this should be done on non-UI thread.
     * @param context The context from which the user initiated the pause request
     * @param projectID The ID of the project whose files are currently downloading.
     */
    @WorkerThread
    public static void pauseDownloadImp(Context context, String projectID) {
        Log.e("DownloadListener", "pauseDownloadImp() start");
        if (TextUtils.isEmpty(projectID)) {
            Log.e(TAG, "pauseDownloadImp() assert error: projectId is null!!");
            return;
        }

        // Missing lists are created up front so the loops below never meet null.
        DownloadStateModel stateModel = DownloadStateViewModel.getState();
        if (stateModel.downloads == null) {
            stateModel.downloads = new ArrayList<>();
        }
        if (stateModel.statuses == null) {
            stateModel.statuses = new ArrayList<>();
        }
        List<Download2> downloadList = stateModel.downloads;
        List<DownloadStatus> statusList = stateModel.statuses;
        DatabaseCreator databaseCreator = DatabaseCreator.getInstance();
        DownloadStatus currentDownloadStatus = null;

        try {
            int countPausedDownloads = 0;
        /*
            Check whether the pause download request was on the project files that are actually
            downloading.
         */
            if (downloadList != null) {
                // Check whether one of the current queued downloads is on that project
                for (Download2 currentQueuedDownload : downloadList) {
                    try {
                        if (currentQueuedDownload.projectID.equals(projectID) && !currentQueuedDownload.complete) {
                            // Pause the currentQueuedDownload via the list Id
                            DownloadUtil.getFetch(context).pause(currentQueuedDownload.uid);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "pauseDownloadImp() error:" + e.toString());
                    }
                }
            }


            try {
                for (DownloadStatus status : statusList) {

                    if (status.projectId.equals(projectID)) {
                        if (status.currentState != DownloadStatus.STATE_COMPLETE) { // The project exists and is not complete yet
                            status.errorState = Error.NONE.getValue();
                            status.currentState = DownloadStatus.STATE_PAUSED;

                            final DownloadStatus statusToUpdated = status;
                            new Thread(() -> {
                                DatabaseCreator tmpDataBaseCreator = databaseCreator;
                                if(tmpDataBaseCreator.getDatabase() != null) {
                                    tmpDataBaseCreator.getDatabase().downloadStatusDao().updateStatus(statusToUpdated);
                                }
                            }).start();

                            countPausedDownloads++;
                            currentDownloadStatus = status;

                        }
                        // More than one non-complete status for the same project breaks the
                        // one-status-per-project rule. The exception is caught just below, so only
                        // the first duplicate is paused before the loop stops.
                        if (countPausedDownloads > 1) {
                            throw new RuntimeException("check the paused");
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "pauseDownloadImp() error:" + e.toString());
            }

            if (projectID.equals(DownloadNotifier.getActiveProjectId()) && currentDownloadStatus != null) {
                int progressBarProgress = currentDownloadStatus.progress;
                // Progress is clamped to 100 for the notification bar; for example, 105 is shown
                // as 100.
                if (currentDownloadStatus.progress > 100) {
                    progressBarProgress = 100;
                }
                DownloadNotifier.updateNotification(context, projectID, currentDownloadStatus.title,
                        context.getPackageName().hashCode(), progressBarProgress, DownloadStatus.STATE_PAUSED);
            }

            // Sets the state on the in-memory copy found again by findStatus and publishes the
            // model. Nothing is published when no status changed.
            if (countPausedDownloads > 0) {
                DownloadStatus downloadStatus = DownloadUtil.findStatusByProjectId(statusList, projectID);
                downloadStatus.currentState = DownloadStatus.STATE_PAUSED;
                DownloadStateViewModel.setState(stateModel);
            }

        } catch (Exception ex) {
            Log.e(TAG, "pauseDownloadImp() error" + ex.getMessage());
        }
        Log.e("DownloadListener", "pauseDownloadImp() end");
    }

    /**
     * Resume the downloading of project files currently paused via an Fetch pause request.
     * Note: this should be done on an non-UI thread.
     * @param context The context from which the user initiated the resume request.
     * @param projectID The ID of the project whose files should resume downloading.
     */
    @WorkerThread
    public static void resumeDownloadImp(Context context, @NonNull String projectID) {
        // reset the download AutoResume job waiting time.
        DownloadAutoResumeJobService.resetWaitTime();

        Log.e("DownloadListener", "resumeDownloadImp() start");
        if (TextUtils.isEmpty(projectID)) {
            Log.e(TAG, "resumeDownloadImp() assert error: projectId is null!!");
            return;
        }

        DownloadStateModel stateModel = DownloadStateViewModel.getState();
        if (stateModel.downloads == null) {
            stateModel.downloads = new ArrayList<>();
        }
        if (stateModel.statuses == null) {
            stateModel.statuses = new ArrayList<>();
        }
        List<Download2> downloadList = stateModel.downloads;
        List<DownloadStatus> statusList = stateModel.statuses;
        DatabaseCreator dbCreator = DatabaseCreator.getInstance();

        // Check to see if the status database has previously launched this project
        DownloadStatus status = DownloadUtil.findStatusByProjectId(statusList, projectID);

        // Only a known, non-complete project can be resumed.
        if (status == null || status.currentState == DownloadStatus.STATE_COMPLETE ) {
            Log.e(TAG, "resumeDownloadImp() assert error: Status DB is null for this project!! " + projectID);
            return;
        }

        // May mark the project complete when none of its downloads is pending. It edits the same
        // status object, so it is checked again right after.
        updateCompletedStatus(projectID);
        if (status.currentState == DownloadStatus.STATE_COMPLETE) {
            return;
        }

        // Check whether one of the current queued downloads is on that project
        for (int i=0; i<downloadList.size(); i++) {
            // Each unfinished download is looked up in Fetch asynchronously. The handler gets the
            // list and index, so the list must not be reordered before the callbacks run.
            if (downloadList.get(i).projectID.equals(projectID) && !downloadList.get(i).complete) {
                DownloadUtil.getFetch(context).getDownload(downloadList.get(i).uid,
                        new DownloadResultHandler(downloadList, i, dbCreator, context));
            }
        } // End for loop

        // Update the project download status to downloading regardless of the status DB's previous data
        status.currentState = DownloadStatus.STATE_DOWNLOADING;

        // The database write is in the background, but the in-memory state is published at once.
        new Thread(new StatusUpdateTask(dbCreator, status)).start();
        DownloadStateViewModel.setState(stateModel);
        DownloadStatus ds = DownloadUtil.findStatusByProjectId(DownloadStateViewModel.getState().statuses, projectID);
        // Checks that the published model holds this change. This throws if another thread
        // replaced the state in between.
        if (ds.currentState != DownloadStatus.STATE_DOWNLOADING) {
            throw new AssertionError("expected:<" + ds.currentState + "> but was:<" + DownloadStatus.STATE_DOWNLOADING + ">");
        }

        Log.e("DownloadListener", "resumeDownloadImp() end");
    }

    /**
     * Deletes the download of project files already downloaded.
     * Note: this should be done on the UI thread.
     * @param context The context from which the user initiates this action.
     * @param projectID The ID of the project whose files the user wishes to delete
     */
    @MainThread
    static void deleteDownloadImp(Context context, @NonNull String projectID) {
        if (TextUtils.isEmpty(projectID)) {
            Log.e(TAG, "deleteDownloadImp() assert error: projectId is null!!");
            return;
        }

        try {
            // Files are deleted from disk before the queue and state entries are cleared. A
            // failure in deletePath skips the rest of the cleanup.
            FileUtils.deletePath(VideoQualityUtils.findDownloadedFile(context, projectID));

            clearProjectData(context, projectID, false);

            /*
               if the deleting project was in the middle of downloading,
               check to see if you should hide the notification.
             */
            String currentNotificationProjectId = DownloadNotifier.getActiveProjectId();
            if (!TextUtils.isEmpty(currentNotificationProjectId) && projectID.equals(currentNotificationProjectId)) {
                // Clear the notification of this project
                DownloadNotifier.cancelNotification(context, context.getPackageName().hashCode());
            }
        } catch (Exception ex) {
            Log.e(TAG, "pauseDownloadImp() error" + ex.getMessage());
        }
    }

    /**
     * Stores the total file size of a project when it is greater than zero.
     * @param totalFileSize the total file size of the project.
     */
    @WorkerThread
    private static void updateTotalFileSizeImp(String projectID, Long totalFileSize) {
        // Zero or negative sizes are ignored. A null totalFileSize throws NullPointerException
        // when it is unboxed.
        if (totalFileSize > 0) {
            DatabaseCreator databaseCreator = DatabaseCreator.getInstance();
            DatabaseCreator.setStatusValue(databaseCreator.getDatabase(), projectID, totalFileSize);
        }
    }

    /**
     * Logs the status of the downloads stored in the database on a new thread.
     * For debugging Only.
     * @param context The context that will be used to retrieve requests communicated with the
     *               Fetch Library.
     */
    public static void logFetchStatus(Context context, String projectId) {

        Thread t = new Thread(new FetchStatusLogger(context, projectId));
        t.start();
    }

    /**
     * Follows at most one redirect (302, 301 or 303) and returns its Location. Any failure returns
     * the original URL. The second connection is only set up, never opened, so a chained redirect
     * is not followed. This runs network I/O and must not be called on the main thread.
     */
    private static String resolveRedirectUrl(String fromUrl){
        String resultUrl = fromUrl;
        try {
            URL url = new URL(fromUrl);
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            // The 100 ms read timeout keeps this check short; when it expires, the original URL is
            // used.
            urlConnection.setReadTimeout(100);
            urlConnection.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
            urlConnection.addRequestProperty("User-Agent", "Mozilla");
            urlConnection.addRequestProperty("Referer", "google.com");

            boolean redirect = false;

            // normally, 3xx is redirect
            int status = urlConnection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                if (status == HttpURLConnection.HTTP_MOVED_TEMP
                        || status == HttpURLConnection.HTTP_MOVED_PERM
                        || status == HttpURLConnection.HTTP_SEE_OTHER )
                    redirect = true;
            }

            if (redirect) {
                // get redirect url from "location" header field
                resultUrl = urlConnection.getHeaderField("Location");
                try {
                    String cookies = urlConnection.getHeaderField("Set-Cookie");
                    // open the new connnection again
                    urlConnection = (HttpURLConnection) new URL(resultUrl).openConnection();
                    urlConnection.setRequestProperty("Cookie", cookies);
                    urlConnection.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
                    urlConnection.addRequestProperty("User-Agent", "Mozilla");
                    urlConnection.addRequestProperty("Referer", "google.com");
                }catch (Exception e){

                }

            }
        }catch (Exception e){
            return fromUrl;
        }
        return resultUrl;
    }

    /**
     * Marks the project's status as complete when none of its downloads is still pending.
     * @param projectId The ID of the project to make sure of updating the right status.
     */
    private static void updateCompletedStatus(String projectId) {
        DownloadStateModel stateModel = DownloadStateViewModel.getState();
        if (stateModel.downloads == null) {
            stateModel.downloads = new ArrayList<>();
        }
        if (stateModel.statuses == null) {
            stateModel.statuses = new ArrayList<>();
        }
        List<Download2> downloadList = stateModel.downloads;
        List<DownloadStatus> statusList = stateModel.statuses;

        // Check to see if all items for this project are no longer in the download queue.
        boolean removed = true;
        // A project with no downloads in the list counts as removed and is marked complete.
        for (Download2 downloading : downloadList) {
            if (downloading.projectID.equals(projectId) && !downloading.complete) {
                removed = false;
                break;
            }
        }

        // If all project files were completed, update the status database
        if (removed) {
            for (int i=0; i<statusList.size(); i++) {
                if (statusList.get(i).projectId.equals(projectId)) {
                    // Update the status DB to complete
                    statusList.get(i).currentState = DownloadStatus.STATE_COMPLETE;
                    // The status database write runs in the background; only the first matching
                    // status is updated.
                    new Thread(new CompletedProjectErrorTask(statusList, i)).start();
                    DownloadStateViewModel.setState(stateModel);
                    break;
                }
            }
        }
    }


    public static void showDownloadError(Activity activity, DownloadStatus status) {


        Log.e(TAG, "get the errorstate from DB" + status.errorState);
        // The error is shown once and then reset to NONE in memory only; it is not saved here.
        if (status.errorState == Error.NO_STORAGE_SPACE.getValue()) {
            FileUtils.showAlertDialog(activity, activity.getString(R.string.text_download_err_msg_outofspace), null, null);
            status.errorState = Error.NONE.getValue();
        } else if (status.errorState == Error.EMPTY_RESPONSE_FROM_SERVER.getValue()) {
            Toast.makeText(activity, R.string.text_download_err_connection_msg, Toast.LENGTH_LONG).show();
            status.errorState = Error.NONE.getValue();
        }
    }

    public static void updateDownloadStatus(DownloadStatus status){
        new Thread(() -> {
            try{
                DatabaseCreator databaseCreator = DatabaseCreator.getInstance();
                if(databaseCreator.getDatabase() != null){
                    databaseCreator.getDatabase().downloadStatusDao().updateStatus(status);
                }
            }catch (Exception e){
                Log.e(TAG, "updateDownloadStatus() " + e.getMessage());
            }
        }).start();
    }

    public static void pauseAllDownloads(Context context) {
        DownloadStateModel stateModel = DownloadStateViewModel.getState();
        if (stateModel.downloads == null) {
            stateModel.downloads = new ArrayList<>();
        }
        if (stateModel.statuses == null) {
            stateModel.statuses = new ArrayList<>();
        }
        List<Download2> downloadList = stateModel.downloads;
        List<DownloadStatus> statusList = stateModel.statuses;
        DatabaseCreator databaseCreator = DatabaseCreator.getInstance();
        DownloadStatus currentDownloadStatus = null;

        try {
            /*
                Pause every queued download that is not complete yet.
             */
            if (downloadList != null) {
                for (Download2 currentQueuedDownload : downloadList) {
                    try {
                        if (!currentQueuedDownload.complete) {
                            // Pause the currentQueuedDownload via the list Id
                            DownloadUtil.getFetch(context).pause(currentQueuedDownload.uid);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "pauseDownloadImp() error:" + e.toString());
                    }
                }
            }

            try {
                for (DownloadStatus status : statusList) {
                    // Only downloading projects become paused, but the whole status list is
                    // written to the database below.
                    if (status.currentState == DownloadStatus.STATE_DOWNLOADING) { // The project is currently downloading
                        status.errorState = Error.NONE.getValue();
                        status.currentState = DownloadStatus.STATE_PAUSED;
                    }
                    // The notification is updated for the project the notifier is currently
                    // showing, whatever its state.
                    if (status.projectId.equals(DownloadNotifier.getActiveProjectId())) {
                        currentDownloadStatus = status;
                    }
                }

                new Thread(() -> {
                    if (databaseCreator.getDatabase() != null) {
                        databaseCreator.getDatabase().downloadStatusDao().updateStatusAll(statusList);
                    }
                }).start();
            } catch (Exception e) {
                Log.e(TAG, "pauseDownloadImp() error:" + e.toString());
            }

            if (currentDownloadStatus != null) {
                int progressBarProgress = currentDownloadStatus.progress;
                if (currentDownloadStatus.progress > 100) {
                    progressBarProgress = 100;
                }
                DownloadNotifier.updateNotification(context, currentDownloadStatus.projectId,
                        currentDownloadStatus.title,
                        context
                                .getPackageName().hashCode(),
                        progressBarProgress,
                        DownloadStatus.STATE_PAUSED);
            } else {
                Log.e(TAG, "assert error: currentDownloadStatus is null!!");
            }
            DownloadStateViewModel.setState(stateModel);
        } catch (Exception ex) {
            Log.e(TAG, "pauseDownloadImp() error" + ex.getMessage());
        }
    }

    public static void deleteAllDownloadsImp(Context context) {
        try {
            DownloadUtil.getFetch(context).deleteAll();
        } catch (Exception e) {
            Log.e(TAG, "deleteAllDownloadsImp() error:" + e.toString());
        }

        try {
            DatabaseCreator databaseCreator = DatabaseCreator.getInstance();
            new Thread(new ClearAllDownloadsTask(context, databaseCreator)).start();
            // The in-memory state is cleared right away, while the database is cleared on a
            // background thread.
            DownloadStateViewModel.reset();
            DownloadNotifier.cancelAll(context);

        } catch (Exception ex) {
            Log.e(TAG, "pauseDownloadImp() error" + ex.getMessage());
        }
    }

    /*
     args:
     - isInterestingOnly:
     # true: only clear the downloads which are not flagged by Download2.isNoneAsset and keep the status;
     # false: clear all data based on projectId
     - projectId:
     the projectId to be cleared
     */
    private static void clearProjectData(Context context, String projectId, boolean isInterestingOnly) {
        DownloadStateModel stateModel = DownloadStateViewModel.getState();
        if (stateModel != null) {
            if (stateModel.downloads != null) {
                // Walks the list backwards so removing an item does not shift the items still to
                // be visited.
                for (int i = stateModel.downloads.size() - 1; i >= 0; i--) {
                    if (stateModel.downloads.get(i).projectID.equals(projectId)) {
                        if (isInterestingOnly) {
                            // isNoneAsset marks mp4 files (see DownloadEnqueueCallback), so in
                            // this mode the mp4 entries stay and only the other files are removed.
                            if (!stateModel.downloads.get(i).isNoneAsset) {
                                // remove a download request from the fetch library
                                try {
                                    DownloadUtil.getFetch(context).remove(stateModel.downloads.get(i).uid);
                                } catch (Exception e) {
                                    // Do nothing here
                                }
                                stateModel.downloads.remove(i);
                            }
                        } else {
                            // remove a download request from the fetch library
                            try {
                                DownloadUtil.getFetch(context).remove(stateModel.downloads.get(i).uid);
                            } catch (Exception e) {
                            }
                            stateModel.downloads.remove(i);
                        }
                    }
                }
                if (!isInterestingOnly) {
                    if (stateModel.statuses != null) {
                        for (int i = stateModel.statuses.size() - 1; i >= 0; i--) {
                            if (stateModel.statuses.get(i).projectId.equals(projectId)) {
                                stateModel.statuses.remove(i);
                                // Only one status per project is expected, so the loop stops at
                                // the first match.
                                break;
                            }
                        }
                    }
                }
                DownloadStateViewModel.setState(stateModel);
            }
        }
        DatabaseCreator databaseCreator = DatabaseCreator.getInstance();
        // The database cleanup runs even when the state model is null, with the same
        // isInterestingOnly rule.
        new Thread(new ProjectDeleteTask(databaseCreator, isInterestingOnly, projectId)).start();
    }

}
