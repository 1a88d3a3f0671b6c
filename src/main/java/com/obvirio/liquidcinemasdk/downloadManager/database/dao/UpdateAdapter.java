/*
 * Rewrites an existing download row, found by its uid, with every column taken from the entity; OR
 * REPLACE means a row the new values clash with on a uniqueness constraint is removed rather than
 * failing the update.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.Download2;

final class UpdateAdapter extends EntityDeletionOrUpdateAdapter<Download2> {
  UpdateAdapter(DownloadDaoImpl mDao, RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE OR REPLACE `download` SET `uid` = ?,`complete` = ?,`isNoneAsset` = ?,`projectID` = ?,`fileSizeMb` = ?,`url` = ? WHERE `uid` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Download2 value) {
    // Position 1 sets uid to the same value used in the WHERE clause at position 7, so the key
    // stays unchanged.
    stmt.bindLong(1, ((Download2) value).uid);
    final int _tmp;
    _tmp = ((Download2) value).complete ? 1 : 0;
    stmt.bindLong(2, _tmp);
    final int _tmp_1;
    _tmp_1 = ((Download2) value).isNoneAsset ? 1 : 0;
    stmt.bindLong(3, _tmp_1);
    String _tmp_2 = ((Download2) value).projectID;
    if (_tmp_2 == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, _tmp_2);
    }
    stmt.bindDouble(5, ((Download2) value).fileSize);
    String _tmp_3 = ((Download2) value).assetName;
    if (_tmp_3 == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, _tmp_3);
    }
    // Without this bind the WHERE placeholder would stay NULL and no row would match.
    stmt.bindLong(7, ((Download2) value).uid);
  }
}
