/*
 * Reusable compiled delete for download rows whose uid matches the one bound argument under LIKE,
 * so % or _ in that argument act as wildcards.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

final class DeleteDownloadByUid extends SharedSQLiteStatement {
    DeleteDownloadByUid(DownloadDaoImpl downloadDaoImpl, RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM download WHERE uid LIKE ?";
    }
}
