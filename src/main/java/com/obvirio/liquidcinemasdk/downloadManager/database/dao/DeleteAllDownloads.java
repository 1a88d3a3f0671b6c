/*
 * Supplies Room with a reusable compiled statement that deletes every row of the Download table,
 * with no arguments to bind before it runs.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

final class DeleteAllDownloads extends SharedSQLiteStatement {
    DeleteAllDownloads(DownloadDaoImpl downloadDaoImpl, RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM Download";
    }
}
