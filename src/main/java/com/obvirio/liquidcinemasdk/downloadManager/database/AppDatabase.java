/*
 * Declares the Room database for the download manager: two tables, one per entity class, at schema
 * version 8, with one DAO accessor per table. DatabaseCreator passes DATABASE_NAME to Room's
 * builder as the database file name.
 */
package com.obvirio.liquidcinemasdk.downloadManager.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.obvirio.liquidcinemasdk.downloadManager.database.dao.DownloadDao;
import com.obvirio.liquidcinemasdk.downloadManager.database.dao.DownloadStatusDao;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.Download2;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

@Database(entities = {Download2.class, DownloadStatus.class}, version = 8, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public static final String DATABASE_NAME = "download-db";

    public abstract DownloadDao downloadDao();

    public abstract DownloadStatusDao downloadStatusDao();

}
