/*
 * Deletes one download row by binding the entity's uid into the single placeholder of a fixed
 * DELETE statement; the DAO runs it inside its own transaction.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.Download2;

final class DeleteAdapter extends EntityDeletionOrUpdateAdapter<Download2> {
  DeleteAdapter(DownloadDaoImpl mDao, RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `download` WHERE `uid` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Download2 value) {
    // Only uid is read, so the entity's other fields have no effect on which row is removed.
    stmt.bindLong(1, ((Download2) value).uid);
  }
}
