/*
 * Reusable compiled delete behind DownloadStatusDaoImpl.deleteByProjectId; argument 1 is matched
 * with LIKE, so a bound NULL matches no row and deletes nothing.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

final class DeleteStatusByProjectId extends SharedSQLiteStatement {
    DeleteStatusByProjectId(DownloadStatusDaoImpl downloadStatusDaoImpl, RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM status WHERE projectId LIKE ?";
    }
}
