/*
 * Reads every stored Download2 row on the thread that runs it and logs each row with the project
 * id as tag. For rows that are not complete, it also asks Fetch for the live download, which
 * FetchStatusCallback logs.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import android.content.Context;
import android.util.Log;

import com.obvirio.liquidcinemasdk.downloadManager.database.DatabaseCreator;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.Download2;

import java.util.List;

final class FetchStatusLogger implements Runnable {

    private Context context;
    final String projectId;

    FetchStatusLogger(Context context, String projectId) {
        this.context = context;
        this.projectId = projectId;
    }

    @Override
    public final void run() {
        // Retrieve list of project files currently in the database
        DatabaseCreator databaseCreator = DatabaseCreator.getInstance();
        // When no database is available, nothing is logged.
        if(databaseCreator.getDatabase() != null) {
            List<Download2> downloads = databaseCreator.getDatabase().downloadDao().getAll();
            /*
               Log each stored download; the ones not complete yet are also looked up in Fetch.
             */
            for (Download2 downloading : downloads) {
                if(!downloading.complete) {
                    // The Fetch lookup answers later through the callback, so its lines may appear
                    // after this row's log line.
                    DownloadUtil.getFetch(context).getDownload(downloading.uid, new FetchStatusCallback(this));
                }
                Log.e(projectId, "logFetchStatus: " + downloading.toString());
            }
        }
    }
}
