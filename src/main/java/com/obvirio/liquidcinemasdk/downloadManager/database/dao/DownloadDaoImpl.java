/*
 * Implements data access for the download table on top of a RoomDatabase: writes go through
 * insert, update and delete adapters or shared prepared statements, and reads run SQL through
 * pooled RoomSQLiteQuery objects and map each cursor row onto a Download2. Every write method
 * opens a transaction, runs one adapter or statement, marks success and ends the transaction in a
 * finally block, so an exception rolls the change back. Statements and queries are borrowed before
 * each call and handed back in finally; the adapters are built once in the constructor and shared
 * by all calls on this instance.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.Download2;

import java.util.ArrayList;
import java.util.List;

public final class DownloadDaoImpl implements DownloadDao {
  /**
   * Database that every adapter, statement and query in this class runs against; it also supplies
   * the transaction calls.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter with OR IGNORE semantics, used by insertAll.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDownload2;

  /**
   * Insert adapter with OR REPLACE semantics, used by insertReplaceAll and insertReplace.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDownload22;

  /**
   * Deletes the one row matching an entity's uid.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDownload2;

  /**
   * Rewrites the row whose uid matches the entity.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDownload2;

  /**
   * Shared statements are compiled once and lent out through acquire and release, so each delete
   * method must hand its statement back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByProjectId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByProjectIdAssetOnly;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByDownloadId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds each adapter and statement once against the given database so later calls reuse them
   * instead of creating new ones.
   */
  public DownloadDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownload2 = new InsertIgnoreAdapter(this, __db);
    this.__insertionAdapterOfDownload22 = new InsertReplaceAdapter(this, __db);
    this.__deletionAdapterOfDownload2 = new DeleteAdapter(this, __db);
    this.__updateAdapterOfDownload2 = new UpdateAdapter(this, __db);
    this.__preparedStmtOfDeleteByProjectId = new DeleteByProjectIdStatement(this, __db);
    this.__preparedStmtOfDeleteByProjectIdAssetOnly = new DeleteAssetDownloadsByProjectId(this, __db);
    this.__preparedStmtOfDeleteByDownloadId = new DeleteDownloadByUid(this, __db);
    this.__preparedStmtOfDeleteAll = new DeleteAllDownloads(this, __db);
  }

  @Override
  public void insertAll(final List<Download2> download2s) {
    // Wrapping the insert in a transaction makes a list insert all-or-nothing: if any bind or step
    // throws, setTransactionSuccessful is skipped and endTransaction rolls back the rows already
    // written.
    __db.beginTransaction();
    try {
      // Rows that clash on a uniqueness constraint are skipped without error, so an existing
      // download keeps its stored values.
      __insertionAdapterOfDownload2.insert(download2s);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertReplaceAll(final List<Download2> download2s) {
    __db.beginTransaction();
    try {
      // On a clash the existing row is replaced by the incoming one, so the list's values end up
      // stored.
      __insertionAdapterOfDownload22.insert(download2s);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertReplace(Download2 download2) {
    __db.beginTransaction();
    try {
      // Single-entity form of the replace path; a clashing row is overwritten.
      __insertionAdapterOfDownload22.insert(download2);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Download2 download2) {
    __db.beginTransaction();
    try {
      // handle binds only the uid, so an entity with stale other fields still deletes the right
      // row; a uid with no row deletes nothing.
      __deletionAdapterOfDownload2.handle(download2);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDownload(final Download2 download2) {
    __db.beginTransaction();
    try {
      // The update matches on uid; if no row has that uid, nothing is written and no row is
      // inserted.
      __updateAdapterOfDownload2.handle(download2);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDownloads(final List<Download2> downloadList) {
    __db.beginTransaction();
    try {
      // Each entity is bound and executed in turn inside the one transaction, so a failure midway
      // undoes the earlier updates too.
      __updateAdapterOfDownload2.handleMultiple(downloadList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByProjectId(String id) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the shared slot even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByProjectId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds SQL NULL, and projectId LIKE NULL is never true, so nothing is deleted;
      // otherwise LIKE treats % and _ in the id as wildcards, so "abc%" would remove every project
      // whose id starts with abc.
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByProjectId.release(_stmt);
    }
  }

  @Override
  public void deleteByProjectIdAssetOnly(String id) {
    // Follows the acquire-before, release-in-finally order of deleteByProjectId; a null id is
    // bound as SQL NULL.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByProjectIdAssetOnly.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByProjectIdAssetOnly.release(_stmt);
    }
  }

  @Override
  public void deleteByDownloadId(int downloadId) {
    // Same acquire, transaction, release order as the other shared-statement deletes; the id fills
    // the single placeholder.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDownloadId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The int id is widened to long for binding.
      _stmt.bindLong(_argIndex, downloadId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByDownloadId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // No arguments are bound; the statement runs as prepared.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Download2> getAll() {
    final String _sql = "SELECT * FROM download";
    // The second argument is the number of placeholders, zero here because the query takes none;
    // the pooled query object is released in finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is absent, so a schema that no longer matches fails
      // loudly rather than reading wrong data.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfComplete = _cursor.getColumnIndexOrThrow("complete");
      final int _cursorIndexOfIsNoneAsset = _cursor.getColumnIndexOrThrow("isNoneAsset");
      final int _cursorIndexOfProjectID = _cursor.getColumnIndexOrThrow("projectID");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSizeMb");
      final int _cursorIndexOfAssetName = _cursor.getColumnIndexOrThrow("url");
      // getCount presizes the list; an empty table returns an empty list, never null.
      final List<Download2> _result = new ArrayList<Download2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Download2 _item;
        _item = new Download2();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfComplete);
        // Stored integers map back to booleans by a nonzero test, so 1 gives true and 0 gives
        // false.
        _item.complete = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNoneAsset);
        _item.isNoneAsset = _tmp_1 != 0;
        _item.projectID = _cursor.getString(_cursorIndexOfProjectID);
        // fileSize reads from the fileSizeMb column and assetName from url, mirroring how the
        // insert adapters write them.
        _item.fileSize = _cursor.getDouble(_cursorIndexOfFileSize);
        _item.assetName = _cursor.getString(_cursorIndexOfAssetName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the pooled query is released, and both run even when mapping
      // throws.
      _statement.release();
    }
  }

  @Override
  public List<Download2> loadDownloadByProjectId(String projectID) {
    // LIKE in SQLite ignores ASCII case, so "ProjA" also matches "proja", and % or _ in the
    // argument widen the match.
    final String _sql = "SELECT * FROM download WHERE projectId LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding null makes the LIKE condition NULL for every row, so the result is an empty list.
    if (projectID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectID);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfComplete = _cursor.getColumnIndexOrThrow("complete");
      final int _cursorIndexOfIsNoneAsset = _cursor.getColumnIndexOrThrow("isNoneAsset");
      final int _cursorIndexOfProjectID = _cursor.getColumnIndexOrThrow("projectID");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSizeMb");
      final int _cursorIndexOfAssetName = _cursor.getColumnIndexOrThrow("url");
      final List<Download2> _result = new ArrayList<Download2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Download2 _item;
        _item = new Download2();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfComplete);
        _item.complete = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNoneAsset);
        _item.isNoneAsset = _tmp_1 != 0;
        _item.projectID = _cursor.getString(_cursorIndexOfProjectID);
        _item.fileSize = _cursor.getDouble(_cursorIndexOfFileSize);
        _item.assetName = _cursor.getString(_cursorIndexOfAssetName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Download2> loadDownloadByProjectIdwithMp4(String projectID) {
    // Narrows the project match to rows whose isNoneAsset flag is stored as 1.
    final String _sql = "SELECT * FROM download WHERE projectId LIKE ? AND isNoneAsset = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (projectID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectID);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfComplete = _cursor.getColumnIndexOrThrow("complete");
      final int _cursorIndexOfIsNoneAsset = _cursor.getColumnIndexOrThrow("isNoneAsset");
      final int _cursorIndexOfProjectID = _cursor.getColumnIndexOrThrow("projectID");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSizeMb");
      final int _cursorIndexOfAssetName = _cursor.getColumnIndexOrThrow("url");
      final List<Download2> _result = new ArrayList<Download2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Download2 _item;
        _item = new Download2();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfComplete);
        _item.complete = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNoneAsset);
        _item.isNoneAsset = _tmp_1 != 0;
        _item.projectID = _cursor.getString(_cursorIndexOfProjectID);
        _item.fileSize = _cursor.getDouble(_cursorIndexOfFileSize);
        _item.assetName = _cursor.getString(_cursorIndexOfAssetName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Download2> loadDownloadByProjectIdwithAsset(String projectID) {
    // Narrows the project match to rows whose isNoneAsset flag is stored as 0, the complement of
    // loadDownloadByProjectIdwithMp4.
    final String _sql = "SELECT * FROM download WHERE projectId LIKE ? AND isNoneAsset = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (projectID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectID);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfComplete = _cursor.getColumnIndexOrThrow("complete");
      final int _cursorIndexOfIsNoneAsset = _cursor.getColumnIndexOrThrow("isNoneAsset");
      final int _cursorIndexOfProjectID = _cursor.getColumnIndexOrThrow("projectID");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSizeMb");
      final int _cursorIndexOfAssetName = _cursor.getColumnIndexOrThrow("url");
      final List<Download2> _result = new ArrayList<Download2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Download2 _item;
        _item = new Download2();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfComplete);
        _item.complete = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNoneAsset);
        _item.isNoneAsset = _tmp_1 != 0;
        _item.projectID = _cursor.getString(_cursorIndexOfProjectID);
        _item.fileSize = _cursor.getDouble(_cursorIndexOfFileSize);
        _item.assetName = _cursor.getString(_cursorIndexOfAssetName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Download2 loadDownloadByDownloadIdwithMp4(long downloadId) {
    // The long argument is bound as is; the row must also have isNoneAsset = 1, so a matching uid
    // with the flag at 0 yields null.
    final String _sql = "SELECT * FROM download WHERE uid = ? AND isNoneAsset = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, downloadId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfComplete = _cursor.getColumnIndexOrThrow("complete");
      final int _cursorIndexOfIsNoneAsset = _cursor.getColumnIndexOrThrow("isNoneAsset");
      final int _cursorIndexOfProjectID = _cursor.getColumnIndexOrThrow("projectID");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSizeMb");
      final int _cursorIndexOfAssetName = _cursor.getColumnIndexOrThrow("url");
      final Download2 _result;
      // moveToFirst returns false on an empty result, which becomes null, so callers must check
      // for it; only the first row is read.
      if(_cursor.moveToFirst()) {
        _result = new Download2();
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfComplete);
        _result.complete = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNoneAsset);
        _result.isNoneAsset = _tmp_1 != 0;
        _result.projectID = _cursor.getString(_cursorIndexOfProjectID);
        _result.fileSize = _cursor.getDouble(_cursorIndexOfFileSize);
        _result.assetName = _cursor.getString(_cursorIndexOfAssetName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Download2 loadDownloadByDownloadID(int downloadId) {
    final String _sql = "SELECT * FROM download WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, downloadId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfComplete = _cursor.getColumnIndexOrThrow("complete");
      final int _cursorIndexOfIsNoneAsset = _cursor.getColumnIndexOrThrow("isNoneAsset");
      final int _cursorIndexOfProjectID = _cursor.getColumnIndexOrThrow("projectID");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSizeMb");
      final int _cursorIndexOfAssetName = _cursor.getColumnIndexOrThrow("url");
      final Download2 _result;
      // No row with this uid gives null rather than an exception.
      if(_cursor.moveToFirst()) {
        _result = new Download2();
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfComplete);
        _result.complete = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNoneAsset);
        _result.isNoneAsset = _tmp_1 != 0;
        _result.projectID = _cursor.getString(_cursorIndexOfProjectID);
        _result.fileSize = _cursor.getDouble(_cursorIndexOfFileSize);
        _result.assetName = _cursor.getString(_cursorIndexOfAssetName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getnumberOfIncompletedAsset(String projectID) {
    // COUNT(*) yields exactly one row, so the else branch is only a fallback; rows whose complete
    // column is 0 are counted.
    final String _sql = "SELECT COUNT(*) FROM download WHERE projectId LIKE ? AND complete = 0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (projectID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectID);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Column 0 holds the lone COUNT(*) value.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getnumberOfcompletedAsset(String projectID) {
    // Because the adapters in this package write complete only as 0 or 1, this count plus
    // getnumberOfIncompletedAsset equals the project's row count for the same argument; a project
    // with no rows gives 0.
    final String _sql = "SELECT COUNT(*) FROM download WHERE projectId LIKE ? AND complete = 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (projectID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectID);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Download2> loadIncompletedDownload(String projectID) {
    // Same filter as getnumberOfIncompletedAsset but returns the rows themselves, so for the same
    // argument the list size equals that count.
    final String _sql = "SELECT * FROM download WHERE projectId LIKE ? AND complete = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (projectID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectID);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfComplete = _cursor.getColumnIndexOrThrow("complete");
      final int _cursorIndexOfIsNoneAsset = _cursor.getColumnIndexOrThrow("isNoneAsset");
      final int _cursorIndexOfProjectID = _cursor.getColumnIndexOrThrow("projectID");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSizeMb");
      final int _cursorIndexOfAssetName = _cursor.getColumnIndexOrThrow("url");
      final List<Download2> _result = new ArrayList<Download2>(_cursor.getCount());
      // Iteration and mapping match getAll; a project with no incomplete rows returns an empty
      // list.
      while(_cursor.moveToNext()) {
        final Download2 _item;
        _item = new Download2();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfComplete);
        _item.complete = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNoneAsset);
        _item.isNoneAsset = _tmp_1 != 0;
        _item.projectID = _cursor.getString(_cursorIndexOfProjectID);
        _item.fileSize = _cursor.getDouble(_cursorIndexOfFileSize);
        _item.assetName = _cursor.getString(_cursorIndexOfAssetName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
