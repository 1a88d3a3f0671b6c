/*
 * Concrete Room database that builds the SQLite open helper around AppDatabaseOpenDelegate. It
 * registers both tables with the invalidation tracker and hands out one lazily created DAO of each
 * kind. It also exposes RoomDatabase's protected callback list and open hook so the delegate, in
 * the same package, can reach them.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.RoomDatabase;

import com.obvirio.liquidcinemasdk.downloadManager.database.dao.DownloadDao;
import com.obvirio.liquidcinemasdk.downloadManager.database.dao.DownloadDaoImpl;
import com.obvirio.liquidcinemasdk.downloadManager.database.dao.DownloadStatusDao;
import com.obvirio.liquidcinemasdk.downloadManager.database.dao.DownloadStatusDaoImpl;

import java.util.List;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile lets the unlocked first read in downloadDao see a fully built instance that was
     * published under the lock.
     */
    private volatile DownloadDao downloadDao;

    private volatile DownloadStatusDao downloadStatusDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version and hash given here must match the delegate's schema; a file whose stored
        // hash differs fails to open.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new AppDatabaseOpenDelegate(this, 8), "6284f5b34e554fab4f9f2558b391bbb8");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Naming both tables lets observers of either one be notified when writes change it.
        return new InvalidationTracker(this, "download","status");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `download`");
            _db.execSQL("DELETE FROM `status`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so the checkpoint and VACUUM happen even if a delete threw. VACUUM
            // is skipped while an outer transaction is still open because SQLite rejects it there.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * RoomDatabase's protected members, for the open delegate.
     */
    final List<RoomDatabase.Callback> callbacks() {
        return mCallbacks;
    }

    final void onDatabaseOpened(SupportSQLiteDatabase db) {
        // Stores the connection in RoomDatabase's field before the tracker reads it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    @Override
    public final DownloadDao downloadDao() {
        // Double-checked locking: the lock is taken only until the first DAO exists, and the
        // second null test stops two threads from both creating one.
        if (downloadDao != null) {
            return downloadDao;
        } else {
            synchronized(this) {
                if(downloadDao == null) {
                    downloadDao = new DownloadDaoImpl(this);
                }
                return downloadDao;
            }
        }
    }

    @Override
    public final DownloadStatusDao downloadStatusDao() {
        if (downloadStatusDao != null) {
            return downloadStatusDao;
        } else {
            synchronized(this) {
                if(downloadStatusDao == null) {
                    downloadStatusDao = new DownloadStatusDaoImpl(this);
                }
                return downloadStatusDao;
            }
        }
    }
}
