/*
 * Process-wide holder that builds the Room database once and reports through LiveData when it
 * exists. Other code reads it with getDatabase, which returns null until createDatabase has run.
 * setStatusValue rewrites one project's stored size.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database;

import android.arch.lifecycle.MutableLiveData;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DatabaseCreator {
    private static final Object LOCK = new Object();
    private static DatabaseCreator instance;

    @Nullable
    private AppDatabase database;
    private final MutableLiveData<Boolean> isDatabaseCreated = new MutableLiveData<>();
    /**
     * Stays true until the first createDatabase call flips it, so later calls skip the build.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(true);

    public static DatabaseCreator getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new DatabaseCreator();
            }
        }
        return instance;
    }

    @Nullable
    public final AppDatabase getDatabase() {
        return database;
    }

    public final void createDatabase(@NonNull Context context) {
        Log.d("DatabaseCreator", "Creating DB from " + Thread.currentThread().getName());
        // compareAndSet lets exactly one caller do the build, even across threads.
        if (initStarted.compareAndSet(true, false)) {
            // LiveData.setValue must be called on the main thread, so createDatabase must be as
            // well.
            isDatabaseCreated.setValue(false); // value is inited as null => set it to false
            database = (AppDatabase) Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, AppDatabase.DATABASE_NAME).build();
            isDatabaseCreated.setValue( true);
        }

    }

    @WorkerThread
    public static void warmUp() {
    }

    @WorkerThread
    public static void setStatusValue(AppDatabase database, String projectId, Long value) {
        try {
            DownloadStatus downloadStatus = database.downloadStatusDao().loadStatusByProjectId(projectId);
            if (downloadStatus != null) {
                // The Long is stored as a whole number of megabytes; for example, 120 becomes
                // 120.0 in the REAL column. A project with no row is left alone.
                downloadStatus.fileSizeMb = value.longValue();
                database.downloadStatusDao().updateStatus(downloadStatus);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
