/*
 * Looks up the DownloadStatus row for one project id on a background thread. It then passes the
 * row, together with that id, to the callback on the main thread. Any exception is logged, and the
 * callback then receives null as the result.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import com.obvirio.liquidcinemasdk.callback.ModelGetStatusCallback;
import com.obvirio.liquidcinemasdk.downloadManager.database.DatabaseCreator;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

final class DownloadStatusTask extends AsyncTask<Void, Void, Void> {

    private String projectId;
    private ModelGetStatusCallback callback;
    /**
     * Stays null if the query throws, and onPostExecute passes it on unchanged.
     */
    private DownloadStatus result;

    public DownloadStatusTask(@NonNull String projectId, @NonNull ModelGetStatusCallback callback) {
        this.projectId = projectId;
        this.callback = callback;
    }


    @Override
    protected Void doInBackground(final Void... params) {
        try {
            result = DatabaseCreator.getInstance().getDatabase().downloadStatusDao().loadStatusByProjectId(projectId);
        } catch (Exception ex) {
            Log.e(DownloadUtil.tag, "GetDownloadStatusTask() error: " + ex.getMessage());
        }
        return null;
    }


    @Override
    protected void onPostExecute(final Void ignore) {
        if (callback != null) {
            callback.onLoad(result, projectId);
        }
    }
}
