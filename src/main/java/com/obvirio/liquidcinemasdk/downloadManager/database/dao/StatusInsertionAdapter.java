/*
 * Supplies the INSERT OR REPLACE that DownloadStatusDaoImpl.insertReplace and insertAll run, and
 * binds one DownloadStatus into its fourteen placeholders. Placeholder n fills the nth column
 * named in the statement, so adding or reordering a column means changing the SQL and bind
 * together.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

final class StatusInsertionAdapter extends EntityInsertionAdapter<DownloadStatus> {
    StatusInsertionAdapter(DownloadStatusDaoImpl downloadStatusDaoImpl, RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE deletes any existing row that would break a uniqueness constraint before
        // inserting, so re-inserting a status overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `status`(`projectId`,`title`,`progress`,`isCompleteAnimationShown`,`fileSizeMb`,`completedSizeMb`,`currentState`,`errorState`,`errorUrl`,`isUpdateAsset`,`json_version`,`teamId`,`teamName`,`posterUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, DownloadStatus status) {
        // Each nullable String goes through bindNull when null, because the framework's bindString
        // rejects a null value.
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
        // Booleans are stored as 1 or 0; isEnabled goes to isCompleteAnimationShown and, further
        // down, isCancelled goes to isUpdateAsset.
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
        // assetName, assetUrl and localPath fill teamId, teamName and posterUrl, the same pairing
        // the DAO's readers use.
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
    }
}
