/*
 * Turns a Room query into LiveData holding one DownloadStatus. compute() runs the query and maps
 * the first row of the cursor onto a new DownloadStatus, or returns null when there are no rows.
 * On the first computation it registers a StatusInvalidationObserver for the "status" table. That
 * observer's onInvalidated calls invalidate() here, so each later change to that table makes
 * ComputableLiveData run compute() again. This instance owns the query and releases it only when
 * it is finalized.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

final class DownloadStatusLiveData extends ComputableLiveData {

    /**
     * DAO whose database field provides both the invalidation tracker and query execution.
     */
    private DownloadStatusDaoImpl database;
    private RoomSQLiteQuery query;
    /**
     * Held in a field because the tracker only keeps a weak reference to it, so this strong
     * reference keeps it registered for as long as this LiveData lives.
     */
    private InvalidationTracker.Observer observer;

    DownloadStatusLiveData(DownloadStatusDaoImpl database, RoomSQLiteQuery query) {
        super();
        this.database = database;
        this.query = query;
    }

    @Override
    protected final Object compute() {
        return loadStatus();
    }

    private DownloadStatus loadStatus() {
        DownloadStatus fetchedStatus = null;
        // Registration is lazy and happens once; the null check stops a second observer from being
        // added on each recomputation.
        if (observer == null) {
            observer = new StatusInvalidationObserver(this, "status");
            database.database.getInvalidationTracker().addWeakObserver(observer);
        }
        Cursor cursor = database.database.query(query);
        try {
            // getColumnIndexOrThrow throws if any of these columns is missing from the result,
            // before any row is read.
            final int projectIdColumnIndex = cursor.getColumnIndexOrThrow("projectId");
            final int titleColumnIndex = cursor.getColumnIndexOrThrow("title");
            final int progColIndex = cursor.getColumnIndexOrThrow("progress");
            final int completeAnimationShownColIndex = cursor.getColumnIndexOrThrow("isCompleteAnimationShown");
            final int fileSizeMbColIndex = cursor.getColumnIndexOrThrow("fileSizeMb");
            final int completedSizeColIndex = cursor.getColumnIndexOrThrow("completedSizeMb");
            final int currentStateColIndex = cursor.getColumnIndexOrThrow("currentState");
            final int errorStateColIndex = cursor.getColumnIndexOrThrow("errorState");
            final int errorUrlColIndex = cursor.getColumnIndexOrThrow("errorUrl");
            final int isUpdateAssetColIndex = cursor.getColumnIndexOrThrow("isUpdateAsset");
            final int jsonVersionColIndex = cursor.getColumnIndexOrThrow("json_version");
            final int teamIdColIndex = cursor.getColumnIndexOrThrow("teamId");
            final int teamNameColIndex = cursor.getColumnIndexOrThrow("teamName");
            final int posterUrlColIndex = cursor.getColumnIndexOrThrow("posterUrl");

            // Only the first row is used; extra rows are ignored, and an empty cursor leaves the
            // result null.
            if (cursor.moveToFirst()) {
                fetchedStatus = new DownloadStatus();
                fetchedStatus.projectId = cursor.getString(projectIdColumnIndex);
                fetchedStatus.title = cursor.getString(titleColumnIndex);
                fetchedStatus.progress = cursor.getInt(progColIndex);
                // Integer columns become booleans by treating any non-zero value as true.
                fetchedStatus.isEnabled = cursor.getInt(completeAnimationShownColIndex) != 0;
                fetchedStatus.fileSizeMb = cursor.getDouble(fileSizeMbColIndex);
                fetchedStatus.completedSize = cursor.getDouble(completedSizeColIndex);
                fetchedStatus.currentState = cursor.getInt(currentStateColIndex);
                fetchedStatus.errorState = cursor.getInt(errorStateColIndex);
                fetchedStatus.errorUrl = cursor.getString(errorUrlColIndex);
                fetchedStatus.isCancelled = cursor.getInt(isUpdateAssetColIndex) != 0;
                fetchedStatus.jsonVersion = cursor.getInt(jsonVersionColIndex);
                fetchedStatus.assetName = cursor.getString(teamIdColIndex);
                fetchedStatus.assetUrl = cursor.getString(teamNameColIndex);
                fetchedStatus.localPath = cursor.getString(posterUrlColIndex);
            }
        }
        finally {
            // Closed in finally so the cursor is released even when a column lookup throws.
            cursor.close();
        }

        return fetchedStatus;
    }

    @Override
    protected final void finalize() {
        // Returns the RoomSQLiteQuery to Room's shared pool; this waits until finalization because
        // compute() reuses the query on every invalidation.
        query.release();
    }
}
