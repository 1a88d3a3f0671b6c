/*
 * Supplies the delete statement Room runs for DownloadStatusDaoImpl.delete, keyed only on
 * projectId; bind fills that single placeholder from the entity.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

final class StatusDeletionAdapter extends EntityDeletionOrUpdateAdapter<DownloadStatus> {
    StatusDeletionAdapter(DownloadStatusDaoImpl downloadStatusDaoImpl, RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `status` WHERE `projectId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, DownloadStatus status) {
        // A null projectId binds NULL, and `projectId` = NULL is never true, so no row is deleted.
        if (status.projectId == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, status.projectId);
        }
    }
}
