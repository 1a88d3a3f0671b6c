/*
 * Loads every DownloadStatus row on a background thread, then hands them to the callback on the
 * main thread. They arrive inside a new DownloadStateModel in which only statuses is set. A query
 * failure is logged and leaves statuses null, but the callback still fires.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import com.obvirio.liquidcinemasdk.callback.ModelGetLcDownloadStateCallback;
import com.obvirio.liquidcinemasdk.downloadManager.database.DatabaseCreator;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;
import com.obvirio.liquidcinemasdk.downloadManager.model.DownloadStateModel;

import java.util.List;

final class DownloadStateTask extends AsyncTask<Void, Void, Void> {

    private ModelGetLcDownloadStateCallback callback;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
     * main thread.
     */
    private List<DownloadStatus> downloads;

    public DownloadStateTask(@NonNull ModelGetLcDownloadStateCallback callback) {
        this.callback = callback;
    }


    @Override
    protected Void doInBackground(final Void... params) {
        try {
            downloads = DatabaseCreator.getInstance().getDatabase().downloadStatusDao().getAll();
        } catch (Exception ex) {
            Log.e(DownloadUtil.tag, "GetDownloadStatusTask() error: " + ex.getMessage());
        }
        return null;
    }


    @Override
    protected void onPostExecute(final Void ignore) {
        if (callback != null) {
            DownloadStateModel model = new DownloadStateModel();
            model.statuses = downloads;
            callback.onLoad(model);
        }
    }
}
