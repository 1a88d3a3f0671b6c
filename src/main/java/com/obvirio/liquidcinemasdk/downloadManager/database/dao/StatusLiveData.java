/*
 * Produces a LiveData list of every row returned by one RoomSQLiteQuery, recomputing it when the
 * status table changes. On the first compute it registers an invalidation observer for that table
 * with Room. Each compute then runs the same query through the DAO's database and maps all
 * fourteen columns into new DownloadStatus objects. This instance owns the query: every compute
 * reuses it, and it is released only when the instance is finalized.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

import java.util.ArrayList;
import java.util.List;

final class StatusLiveData extends ComputableLiveData<List<DownloadStatus>> {
    /**
     * Held in a field because Room's tracker holds weak observers only weakly; without this strong
     * reference the observer could be collected and updates would stop.
     */
    private InvalidationTracker.Observer observer;
    private DownloadStatusDaoImpl dao;
    /**
     * Supplied by the DAO and never rebound here, so every recompute runs the same SQL with the
     * same arguments.
     */
    private RoomSQLiteQuery query;

    StatusLiveData(DownloadStatusDaoImpl downloadStatusDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        dao = downloadStatusDaoImpl;
        query = roomSQLiteQuery;
    }

    @Override
    protected final void finalize() {
        // The release happens only when the garbage collector finalizes this object, so the query
        // stays out of Room's pool until then.
        query.release();
    }

    @Override
    protected final List<DownloadStatus> compute() {
        // ComputableLiveData calls this on its background executor when the value is first needed
        // and again after each invalidation.
        return queryStatuses();
    }



    private List<DownloadStatus> queryStatuses() {
        InvalidationTracker.Observer queryInvalidationObserver;
        // Register once so the data is recomputed when the status table changes
        if (observer == null) {
            queryInvalidationObserver = new QueryInvalidationObserver(this, "status");
            observer = queryInvalidationObserver;
            dao.database.getInvalidationTracker().addWeakObserver(observer);
        }
        // Each compute opens a fresh cursor; only the cursor is closed in finally, because the
        // query is reused.
        Cursor query1 = dao.database.query(query);
        try {
            int columnIndexOrThrow = query1.getColumnIndexOrThrow("projectId");
            int columnIndexOrThrow2 = query1.getColumnIndexOrThrow("title");
            int columnIndexOrThrow3 = query1.getColumnIndexOrThrow("progress");
            int columnIndexOrThrow4 = query1.getColumnIndexOrThrow("isCompleteAnimationShown");
            int columnIndexOrThrow5 = query1.getColumnIndexOrThrow("fileSizeMb");
            int columnIndexOrThrow6 = query1.getColumnIndexOrThrow("completedSizeMb");
            int columnIndexOrThrow7 = query1.getColumnIndexOrThrow("currentState");
            int columnIndexOrThrow8 = query1.getColumnIndexOrThrow("errorState");
            int columnIndexOrThrow9 = query1.getColumnIndexOrThrow("errorUrl");
            int columnIndexOrThrow10 = query1.getColumnIndexOrThrow("isUpdateAsset");
            int columnIndexOrThrow11 = query1.getColumnIndexOrThrow("json_version");
            int columnIndexOrThrow12 = query1.getColumnIndexOrThrow("teamId");
            int columnIndexOrThrow13 = query1.getColumnIndexOrThrow("teamName");
            int columnIndexOrThrow14 = query1.getColumnIndexOrThrow("posterUrl");
            ArrayList arrayList = new ArrayList(query1.getCount());
            while (query1.moveToNext()) {
                DownloadStatus status = new DownloadStatus();
                status.projectId = query1.getString(columnIndexOrThrow);
                status.title = query1.getString(columnIndexOrThrow2);
                status.progress = query1.getInt(columnIndexOrThrow3);
                boolean z = true;
                // Nonzero means true: 0 gives isEnabled false, and 1 or any other value gives
                // true.
                if (query1.getInt(columnIndexOrThrow4) == 0) {
                    z = false;
                }
                status.isEnabled = z;
                status.fileSizeMb = query1.getDouble(columnIndexOrThrow5);
                status.completedSize = query1.getDouble(columnIndexOrThrow6);
                status.currentState = query1.getInt(columnIndexOrThrow7);
                status.errorState = query1.getInt(columnIndexOrThrow8);
                status.errorUrl = query1.getString(columnIndexOrThrow9);
                status.isCancelled = query1.getInt(columnIndexOrThrow10) != 0;
                status.jsonVersion = query1.getInt(columnIndexOrThrow11);
                // teamId, teamName and posterUrl land in assetName, assetUrl and localPath,
                // matching the mapping in the DAO's getAll.
                status.assetName = query1.getString(columnIndexOrThrow12);
                status.assetUrl = query1.getString(columnIndexOrThrow13);
                status.localPath = query1.getString(columnIndexOrThrow14);
                arrayList.add(status);
            }
            return arrayList;
        } finally {
            query1.close();
        }
    }
}
