/*
 * Reusable compiled delete for download rows whose projectID matches the single bound argument
 * under LIKE and whose isNoneAsset column is 0; rows with any other isNoneAsset value stay.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

final class DeleteAssetDownloadsByProjectId extends SharedSQLiteStatement {
    DeleteAssetDownloadsByProjectId(DownloadDaoImpl downloadDaoImpl, RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM download WHERE projectID LIKE ? AND isNoneAsset = 0";
    }
}
