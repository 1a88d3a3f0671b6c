/*
 * Writes download rows with INSERT OR IGNORE, so a row that would break a uniqueness constraint is
 * skipped silently while the rest still go in. bind fills the six placeholders in column order
 * from one entity.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.Download2;

final class InsertIgnoreAdapter extends EntityInsertionAdapter<Download2> {
  InsertIgnoreAdapter(DownloadDaoImpl mDao, RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR IGNORE INTO `download`(`uid`,`complete`,`isNoneAsset`,`projectID`,`fileSizeMb`,`url`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Download2 value) {
    stmt.bindLong(1, ((Download2) value).uid);
    final int _tmp;
    // Booleans are stored as 1 or 0 integers, which the DAO's readers turn back into booleans with
    // a nonzero test.
    _tmp = ((Download2) value).complete ? 1 : 0;
    stmt.bindLong(2, _tmp);
    final int _tmp_1;
    _tmp_1 = ((Download2) value).isNoneAsset ? 1 : 0;
    stmt.bindLong(3, _tmp_1);
    String _tmp_2 = ((Download2) value).projectID;
    // A null projectID or assetName becomes SQL NULL; assetName lands in the url column and
    // fileSize in fileSizeMb.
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
  }
}
