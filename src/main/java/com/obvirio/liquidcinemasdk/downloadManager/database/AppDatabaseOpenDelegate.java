/*
 * Tells Room how to build, drop and check the schema of the download database. RoomOpenHelper
 * calls createAllTables on a fresh file and validateMigration after migrations run. onCreate and
 * onOpen pass the event on to the callbacks registered on AppDatabase_Impl. The SQL and the
 * expected TableInfo column maps describe the same two tables, so any entity change must be made
 * in both places and in the identity hash.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
final class AppDatabaseOpenDelegate extends RoomOpenHelper.Delegate {

    /**
     * Owning database, used to reach its callback list and to record the opened connection.
     */
    private AppDatabase_Impl database;

    AppDatabaseOpenDelegate(AppDatabase_Impl db, int version) {
        super(8);
        this.database = db;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes a repeat call harmless on a file that already has the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `download` (`uid` INTEGER NOT NULL, `complete` INTEGER NOT NULL, `isNoneAsset` INTEGER NOT NULL, `projectID` TEXT, `fileSizeMb` REAL NOT NULL, `url` TEXT, PRIMARY KEY(`uid`))");
        // projectId is the text primary key of status, so each project has at most one status row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `status` (`projectId` TEXT NOT NULL, `title` TEXT, `progress` INTEGER NOT NULL, `isCompleteAnimationShown` INTEGER NOT NULL, `fileSizeMb` REAL NOT NULL, `completedSizeMb` REAL NOT NULL, `currentState` INTEGER NOT NULL, `errorState` INTEGER NOT NULL, `errorUrl` TEXT, `isUpdateAsset` INTEGER NOT NULL, `json_version` INTEGER NOT NULL, `teamId` TEXT, `teamName` TEXT, `posterUrl` TEXT, PRIMARY KEY(`projectId`))");
        // Room keeps the schema identity hash in room_master_table. The value written here is the
        // one AppDatabase_Impl hands to RoomOpenHelper, which compares them when the file is
        // opened.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6284f5b34e554fab4f9f2558b391bbb8\")");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `download`");
        db.execSQL("DROP TABLE IF EXISTS `status`");
    }

    @Override
    protected final void onCreate(SupportSQLiteDatabase db) {
        // The list is checked for null before iterating, so a database built without callbacks
        // skips the loop.
        if (database.callbacks() != null) {
            int i = 0;

            for(int size = database.callbacks().size(); i < size; ++i) {
                ((RoomDatabase.Callback)database.callbacks().get(i)).onCreate(db);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        // Must run before the callbacks, so the open connection and invalidation tracker are set
        // up before any callback touches the database.
        database.onDatabaseOpened(db);
        if (database.callbacks() != null) {
            int i = 0;

            for(int size = database.callbacks().size(); i < size; ++i) {
                ((RoomDatabase.Callback)database.callbacks().get(i)).onOpen(db);
            }
        }

    }

    @Override
    protected final void validateMigration(SupportSQLiteDatabase db) {
        // Each Column holds a name, SQL type, not-null flag and primary key position, where 0
        // means the column is not part of the key; uid at position 1 is the single key column.
        HashMap _columnsDownload = new HashMap(6);
        _columnsDownload.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsDownload.put("complete", new TableInfo.Column("complete", "INTEGER", true, 0));
        _columnsDownload.put("isNoneAsset", new TableInfo.Column("isNoneAsset", "INTEGER", true, 0));
        _columnsDownload.put("projectID", new TableInfo.Column("projectID", "TEXT", false, 0));
        _columnsDownload.put("fileSizeMb", new TableInfo.Column("fileSizeMb", "REAL", true, 0));
        _columnsDownload.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        HashSet _foreignKeysDownload = new HashSet(0);
        HashSet _indicesDownload = new HashSet(0);
        TableInfo _infoDownload = new TableInfo("download", _columnsDownload, _foreignKeysDownload, _indicesDownload);
        // Reads the live table's shape from the file; TableInfo equality compares the name,
        // columns, foreign keys and indices.
        TableInfo _existingDownload = TableInfo.read(db, "download");
        // Any difference, such as a missing column or changed nullability, aborts the open and
        // puts both shapes in the message.
        if (!_infoDownload.equals(_existingDownload)) {
            throw new IllegalStateException("Migration didn't properly handle download(com.obvirio.liquidcinemasdk.downloadManager.database.entity.Download).\n Expected:\n" + _infoDownload + "\n Found:\n" + _existingDownload);
        } else {
            // The status table is checked only after download passes, so a failed open reports the
            // first mismatched table.
            HashMap _columnsStatus = new HashMap(14);
            _columnsStatus.put("projectId", new TableInfo.Column("projectId", "TEXT", true, 1));
            _columnsStatus.put("title", new TableInfo.Column("title", "TEXT", false, 0));
            _columnsStatus.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
            _columnsStatus.put("isCompleteAnimationShown", new TableInfo.Column("isCompleteAnimationShown", "INTEGER", true, 0));
            _columnsStatus.put("fileSizeMb", new TableInfo.Column("fileSizeMb", "REAL", true, 0));
            _columnsStatus.put("completedSizeMb", new TableInfo.Column("completedSizeMb", "REAL", true, 0));
            _columnsStatus.put("currentState", new TableInfo.Column("currentState", "INTEGER", true, 0));
            _columnsStatus.put("errorState", new TableInfo.Column("errorState", "INTEGER", true, 0));
            _columnsStatus.put("errorUrl", new TableInfo.Column("errorUrl", "TEXT", false, 0));
            _columnsStatus.put("isUpdateAsset", new TableInfo.Column("isUpdateAsset", "INTEGER", true, 0));
            _columnsStatus.put("json_version", new TableInfo.Column("json_version", "INTEGER", true, 0));
            _columnsStatus.put("teamId", new TableInfo.Column("teamId", "TEXT", false, 0));
            _columnsStatus.put("teamName", new TableInfo.Column("teamName", "TEXT", false, 0));
            _columnsStatus.put("posterUrl", new TableInfo.Column("posterUrl", "TEXT", false, 0));
            HashSet _foreignKeysStatus = new HashSet(0);
            HashSet _indicesStatus = new HashSet(0);
            TableInfo _infoStatus = new TableInfo("status", _columnsStatus, _foreignKeysStatus, _indicesStatus);
            TableInfo _existingStatus = TableInfo.read(db, "status");
            if (!_infoStatus.equals(_existingStatus)) {
                throw new IllegalStateException("Migration didn't properly handle status(com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus).\n Expected:\n" + _infoStatus + "\n Found:\n" + _existingStatus);
            }
        }
    }
}
