/*
 * Reads and writes DownloadStatus rows in the status table through Room. The constructor builds an
 * insertion adapter, a deletion adapter, an update adapter and two shared delete statements, all
 * tied to one RoomDatabase. Each write method wraps its adapter or statement in begin,
 * setTransactionSuccessful and end, so an exception rolls the work back. Reads acquire a
 * RoomSQLiteQuery, walk the cursor and copy fourteen columns into new DownloadStatus objects. The
 * LiveData variants hand their query to observable wrappers that rerun it instead of reading it
 * here. Several columns land in fields with other names, for example teamId into assetName.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

import java.util.ArrayList;
import java.util.List;

public final class DownloadStatusDaoImpl implements DownloadStatusDao {
    /**
     * Package-private rather than private because StatusLiveData reads dao.database to run its
     * query and to register its invalidation observer.
     */
    final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    private final SharedSQLiteStatement deleteByProjectIdStatement;
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Each adapter and statement compiles its SQL when first acquired and is then reused by later
     * calls while no other call holds it.
     */
    public DownloadStatusDaoImpl(RoomDatabase roomDatabase) {
        database = roomDatabase;
        insertionAdapter = new StatusInsertionAdapter(this, database);
        deletionAdapter = new StatusDeletionAdapter(this, database);
        updateAdapter = new StatusUpdateAdapter(this, database);
        deleteByProjectIdStatement = new DeleteStatusByProjectId(this, database);
        deleteAllStatement = new DeleteAllStatus(this, database);
    }

    @Override
    public final void insertReplace(DownloadStatus status) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back,
        // leaving the table unchanged.
        database.beginTransaction();
        try {
            insertionAdapter.insert(status);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void insertAll(ArrayList<DownloadStatus> arrayList) {
        database.beginTransaction();
        try {
            // One transaction covers the whole list: if the third of five rows throws, the first
            // two are rolled back too; an empty list inserts no rows.
            insertionAdapter.insert(arrayList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void delete(DownloadStatus status) {
        database.beginTransaction();
        try {
            // StatusDeletionAdapter matches projectId with =, unlike deleteByProjectId's LIKE, so
            // only an exact match is removed and a null projectId removes nothing.
            deletionAdapter.handle(status);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void updateStatus(DownloadStatus status) {
        database.beginTransaction();
        try {
            // The row is found by the object's own projectId, so this never changes a row's key; a
            // projectId with no row updates nothing and inserts nothing.
            updateAdapter.handle(status);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void updateStatusAll(List<DownloadStatus> arrayList) {
        database.beginTransaction();
        try {
            // handleMultiple binds and runs the update once per element inside this single
            // transaction, so a failure midway undoes the earlier updates.
            updateAdapter.handleMultiple(arrayList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void deleteByProjectId(String str) {
        // The shared statement is acquired before the transaction and released in finally after it
        // ends, so the next caller can reuse the same compiled statement.
        SupportSQLiteStatement acquire = deleteByProjectIdStatement.acquire();
        database.beginTransaction();
        try {
            // A null id binds NULL; NULL LIKE anything is never true, so no row is deleted.
            if (str == null) {
                acquire.bindNull(1);
            } else {
                // LIKE treats % and _ as wildcards and ignores ASCII case, so an argument of p_1
                // also deletes a row whose projectId is PX1.
                acquire.bindString(1, str);
            }
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByProjectIdStatement.release(acquire);
        }
    }

    @Override
    public final void deleteAll() {
        // Same acquire, transaction, release order as deleteByProjectId, with nothing to bind.
        SupportSQLiteStatement acquire = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(acquire);
        }
    }

    @Override
    public final List<DownloadStatus> getAll() {
        // The query object comes from Room's shared pool and goes back there in finally, after the
        // cursor is closed, so it must not be used after returning.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM status", 0);
        Cursor query = database.query(acquire);
        try {
            // Column positions are looked up by name once before the loop; a missing column throws
            // here rather than partway through the rows.
            int columnIndexOrThrow = query.getColumnIndexOrThrow("projectId");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("title");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("progress");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("isCompleteAnimationShown");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("fileSizeMb");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("completedSizeMb");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("currentState");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("errorState");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("errorUrl");
            int columnIndexOrThrow10 = query.getColumnIndexOrThrow("isUpdateAsset");
            int columnIndexOrThrow11 = query.getColumnIndexOrThrow("json_version");
            int columnIndexOrThrow12 = query.getColumnIndexOrThrow("teamId");
            int columnIndexOrThrow13 = query.getColumnIndexOrThrow("teamName");
            int columnIndexOrThrow14 = query.getColumnIndexOrThrow("posterUrl");
            // Presized to the row count; an empty table yields an empty list, never null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                DownloadStatus status = new DownloadStatus();
                status.projectId = query.getString(columnIndexOrThrow);
                status.title = query.getString(columnIndexOrThrow2);
                status.progress = query.getInt(columnIndexOrThrow3);
                // Any nonzero value maps to true: a stored 0 gives isEnabled false, 1 or 2 give
                // true.
                boolean z = true;
                if (query.getInt(columnIndexOrThrow4) == 0) {
                    z = false;
                }
                status.isEnabled = z;
                status.fileSizeMb = query.getDouble(columnIndexOrThrow5);
                // The completedSizeMb column feeds the completedSize field, copied as a double
                // without conversion.
                status.completedSize = query.getDouble(columnIndexOrThrow6);
                status.currentState = query.getInt(columnIndexOrThrow7);
                status.errorState = query.getInt(columnIndexOrThrow8);
                status.errorUrl = query.getString(columnIndexOrThrow9);
                status.isCancelled = query.getInt(columnIndexOrThrow10) != 0;
                status.jsonVersion = query.getInt(columnIndexOrThrow11);
                // The last three string columns go to differently named fields: teamId to
                // assetName, teamName to assetUrl, posterUrl to localPath, the same pairing
                // StatusInsertionAdapter writes back.
                status.assetName = query.getString(columnIndexOrThrow12);
                status.assetUrl = query.getString(columnIndexOrThrow13);
                status.localPath = query.getString(columnIndexOrThrow14);
                arrayList.add(status);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final LiveData<List<DownloadStatus>> getAllLiveData() {
        // The acquired query is not released here; StatusLiveData keeps it, reruns it on each
        // recompute and releases it in its finalize.
        return new StatusLiveData(this, RoomSQLiteQuery.acquire("SELECT * FROM status", 0)).getLiveData();
    }

    @Override
    public final DownloadStatus loadStatusByProjectId(String str) {
        // A null argument binds NULL, which LIKE never matches, so the method then returns null.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM status WHERE projectId LIKE ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        Cursor query = database.query(acquire);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("projectId");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("title");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("progress");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("isCompleteAnimationShown");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("fileSizeMb");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("completedSizeMb");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("currentState");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("errorState");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("errorUrl");
            int columnIndexOrThrow10 = query.getColumnIndexOrThrow("isUpdateAsset");
            int columnIndexOrThrow11 = query.getColumnIndexOrThrow("json_version");
            int columnIndexOrThrow12 = query.getColumnIndexOrThrow("teamId");
            int columnIndexOrThrow13 = query.getColumnIndexOrThrow("teamName");
            int columnIndexOrThrow14 = query.getColumnIndexOrThrow("posterUrl");
            // Stays null when the cursor has no row, which is how a missing project reaches the
            // caller.
            DownloadStatus status = null;
            // Only the first row is read; with several LIKE matches and no ORDER BY, which row
            // comes first is left to SQLite.
            if (query.moveToFirst()) {
                DownloadStatus status2 = new DownloadStatus();
                status2.projectId = query.getString(columnIndexOrThrow);
                status2.title = query.getString(columnIndexOrThrow2);
                status2.progress = query.getInt(columnIndexOrThrow3);
                status2.isEnabled = query.getInt(columnIndexOrThrow4) != 0;
                status2.fileSizeMb = query.getDouble(columnIndexOrThrow5);
                status2.completedSize = query.getDouble(columnIndexOrThrow6);
                status2.currentState = query.getInt(columnIndexOrThrow7);
                status2.errorState = query.getInt(columnIndexOrThrow8);
                status2.errorUrl = query.getString(columnIndexOrThrow9);
                status2.isCancelled = query.getInt(columnIndexOrThrow10) != 0;
                status2.jsonVersion = query.getInt(columnIndexOrThrow11);
                status2.assetName = query.getString(columnIndexOrThrow12);
                status2.assetUrl = query.getString(columnIndexOrThrow13);
                status2.localPath = query.getString(columnIndexOrThrow14);
                status = status2;
            }
            return status;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final LiveData<DownloadStatus> getLiveDataStatusByProjectId(String str) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM status WHERE projectId LIKE ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // The bound query is handed to DownloadStatusLiveData and, unlike in
        // loadStatusByProjectId, is not released here.
        return new DownloadStatusLiveData(this, acquire).getLiveData();
    }
}
