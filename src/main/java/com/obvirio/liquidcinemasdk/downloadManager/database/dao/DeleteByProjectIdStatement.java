/*
 * Holds a reusable DELETE statement that removes every download row whose projectId matches the
 * bound pattern; the caller binds the value and executes it.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

final class DeleteByProjectIdStatement extends SharedSQLiteStatement {
  DeleteByProjectIdStatement(DownloadDaoImpl mDao, RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM download WHERE projectId LIKE ?";
  }
}
