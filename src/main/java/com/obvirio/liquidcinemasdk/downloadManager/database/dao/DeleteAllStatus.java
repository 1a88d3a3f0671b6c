/*
 * Supplies Room with a reusable compiled statement that empties the status table;
 * DownloadStatusDaoImpl.deleteAll acquires, executes and releases it inside a transaction.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

final class DeleteAllStatus extends SharedSQLiteStatement {
    DeleteAllStatus(DownloadStatusDaoImpl downloadStatusDaoImpl, RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM status";
    }
}
