/*
 * Supplies the UPDATE OR REPLACE that DownloadStatusDaoImpl.updateStatus and updateStatusAll run,
 * binding fifteen placeholders: the fourteen SET columns in order, then projectId for the WHERE
 * clause. The same projectId fills both the key column and the WHERE argument, so an update
 * rewrites the row in place and cannot move it to a new key.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

final class StatusUpdateAdapter extends EntityDeletionOrUpdateAdapter<DownloadStatus> {
    StatusUpdateAdapter(DownloadStatusDaoImpl downloadStatusDaoImpl, RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE means that if the new values collide with another row's unique constraint,
        // that other row is deleted and this update goes ahead; a projectId with no matching row
        // changes nothing.
        return "UPDATE OR REPLACE `status` SET `projectId` = ?,`title` = ?,`progress` = ?,`isCompleteAnimationShown` = ?,`fileSizeMb` = ?,`completedSizeMb` = ?,`currentState` = ?,`errorState` = ?,`errorUrl` = ?,`isUpdateAsset` = ?,`json_version` = ?,`teamId` = ?,`teamName` = ?,`posterUrl` = ? WHERE `projectId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, DownloadStatus status) {
        if (status.projectId == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, status.projectId);
        }
        if (status.title == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, status.title);
        }
        supportSQLiteStatement.bindLong(3, (long) status.progress);
        // isEnabled is written to isCompleteAnimationShown and, further down, isCancelled to
        // isUpdateAsset, each as 1 or 0.
        supportSQLiteStatement.bindLong(4, status.isEnabled ? 1 : 0);
        supportSQLiteStatement.bindDouble(5, status.fileSizeMb);
        supportSQLiteStatement.bindDouble(6, status.completedSize);
        supportSQLiteStatement.bindLong(7, (long) status.currentState);
        supportSQLiteStatement.bindLong(8, (long) status.errorState);
        if (status.errorUrl == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, status.errorUrl);
        }
        supportSQLiteStatement.bindLong(10, status.isCancelled ? 1 : 0);
        supportSQLiteStatement.bindLong(11, (long) status.jsonVersion);
        // The last three SET values come from assetName, assetUrl and localPath and fill teamId,
        // teamName and posterUrl.
        if (status.assetName == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, status.assetName);
        }
        if (status.assetUrl == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, status.assetUrl);
        }
        if (status.localPath == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, status.localPath);
        }
        // WHERE clause argument
        if (status.projectId == null) {
            // A null projectId binds NULL here, and = NULL is never true, so the update touches no
            // row.
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, status.projectId);
        }
    }

}
