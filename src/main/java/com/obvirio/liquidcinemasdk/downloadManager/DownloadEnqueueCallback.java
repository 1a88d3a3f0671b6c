/*
 * Runs when Fetch has accepted a project's requests and hands back the enqueued downloads. It
 * writes a downloading status for the project and one Download2 entry per enqueued file into the
 * shared DownloadStateModel, saves both to the database on background threads, and then publishes
 * the updated state. startDownloads builds one instance per project with the project details it
 * needs. The in-memory lists change at once; the database writes finish later and independently.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import android.content.Context;

import com.obvirio.liquidcinemasdk.Injection;
import com.obvirio.liquidcinemasdk.downloadManager.database.DatabaseCreator;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.Download2;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;
import com.obvirio.liquidcinemasdk.downloadManager.model.DownloadStateModel;
import com.obvirio.liquidcinemasdk.downloadManager.viewmodel.DownloadStateViewModel;
import com.obvirio.liquidcinemasdk.sixdigittoken.data.UserProfileRepository;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Func;

import java.util.ArrayList;
import java.util.List;

final class DownloadEnqueueCallback implements Func {

    private String projectId;
    private String projectTitle;
    private int position;
    private Context context;
    private int jsonVersion;
    private boolean isCancelled;
    private DatabaseCreator database;

    DownloadEnqueueCallback(String projectId, String projectTitle, int position, Context context,
                            int jsonVersion, boolean isCancelled, DatabaseCreator database) {
        this.projectId = projectId;
        this.projectTitle = projectTitle;
        this.position = position;
        this.context = context;
        this.jsonVersion = jsonVersion;
        this.isCancelled = isCancelled;
        this.database = database;
    }

    @Override
    public final void call(final Object result) {

        // The result is expected to be a list of Fetch Download objects; any other type fails here
        // with a ClassCastException before any state changes.
        final List<Download> downloadList = (List<Download>) result;

        DownloadStateModel stateModel = DownloadStateViewModel.getState();
        // The shared state may hold null lists, so they are created here so the upserts below
        // always have a list to work on.
        if (stateModel.downloads == null) {
            stateModel.downloads = new ArrayList<>();
        }
        if (stateModel.statuses == null) {
            stateModel.statuses = new ArrayList<>();
        }
        List<Download2> downloads = stateModel.downloads;
        List<DownloadStatus> statuses = stateModel.statuses;

        final DownloadStatus currentDownloadStatus = new DownloadStatus();

        // The project files are now queued, so store the project status with the
        // downloading state.
        currentDownloadStatus.projectId = projectId;
        currentDownloadStatus.progress = 0;
        currentDownloadStatus.currentState = DownloadStatus.STATE_DOWNLOADING;
        currentDownloadStatus.title = projectTitle;

        currentDownloadStatus.fileSizeMb = position;
        currentDownloadStatus.completedSize = 0;

        UserProfileRepository userRepository = Injection.INSTANCE.provideUserProfileRepository(context);
        if(userRepository != null && userRepository.getTeams() != null) {
            currentDownloadStatus.assetName = userRepository.getCurrentTeamId();
            currentDownloadStatus.assetUrl = userRepository.getCurrentTeamName();
            currentDownloadStatus.localPath = userRepository.getCurrentTeamPhotoUrl();

        }

        currentDownloadStatus.jsonVersion = jsonVersion;
        currentDownloadStatus.isEnabled = false;
        currentDownloadStatus.errorState = Error.NONE.getValue();
        currentDownloadStatus.errorUrl = null;
        currentDownloadStatus.isCancelled = isCancelled;

        // Matching is by projectId, so enqueuing the same project again replaces its earlier
        // status instead of adding a second entry.
        DownloadOperations.upsertStatus(statuses, currentDownloadStatus);

        // The database write runs off the calling thread and is skipped when no database is
        // available; the in-memory status is already set either way.
        new Thread(() -> {
            DatabaseCreator tmpDataBaseCreator = database;
            if(tmpDataBaseCreator.getDatabase() != null){
                tmpDataBaseCreator.getDatabase().downloadStatusDao().insertReplace(currentDownloadStatus);
            }
        }).start();

        /*
          Additionally, insert each item in a list of downloads into a list, which can be iterated
          and canceled if needed.
         */
        for (Download download : downloadList) {
            Download2 item = new Download2();
            item.uid = download.getId();
            item.projectID = projectId;
            item.complete = false;
            // Converts bytes to megabytes with integer division, so the result is truncated:
            // 5,000,000 bytes gives 4882 after the first division and 4 after the second.
            item.fileSize = download.getTotal() / 1024 / 1024;
            item.assetName = download.getUrl();

            // Flag the mp4 files of the project
            boolean completedMP4Download = download.getFile().lastIndexOf(".mp4") > 0;
            if (completedMP4Download) {
                item.isNoneAsset = true;
            } else {
                item.isNoneAsset = false;
            }

            // Matching is by Fetch id, so a repeated id replaces the older entry rather than
            // duplicating it.
            DownloadOperations.upsertDownload(downloads, item);
        } // End of inner for loop

        // Update the download queue
        final List<Download2> downloadsSnapshot = new ArrayList<>(downloads);
        new Thread(() -> {
            DatabaseCreator tmpDataBaseCreator = database;
            if(tmpDataBaseCreator.getDatabase() != null) {
                // Writes a copy of the whole downloads list, not only this project's items, on a
                // background thread.
                tmpDataBaseCreator.getDatabase().downloadDao().insertReplaceAll(downloadsSnapshot);
            }
        }).start();

        // Publishes the state only after both lists have been updated, so observers see the new
        // status and its downloads together.
        DownloadStateViewModel.setState(stateModel);

    }
}
