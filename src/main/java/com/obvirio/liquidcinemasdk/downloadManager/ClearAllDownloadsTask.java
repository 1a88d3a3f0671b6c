/*
 * Runnable that deletes the directory returned by VideoQualityUtils.getDownloadDir and, if
 * getDatabase() is not null, deletes every row through both downloadDao and downloadStatusDao. The
 * files are deleted even when no database is available.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import android.content.Context;

import com.obvirio.liquidcinemasdk.FileUtils;
import com.obvirio.liquidcinemasdk.VideoQualityUtils;
import com.obvirio.liquidcinemasdk.downloadManager.database.DatabaseCreator;

final class ClearAllDownloadsTask implements Runnable {
  private Context context;
  private DatabaseCreator database;

  ClearAllDownloadsTask(Context context, DatabaseCreator database) {
    this.context = context;
    this.database = database;
  }

  @Override
  public final void run() {
    FileUtils.deletePath(VideoQualityUtils.getDownloadDir(context));
    if (database.getDatabase() != null) {
      database.getDatabase().downloadDao().deleteAll();
      database.getDatabase().downloadStatusDao().deleteAll();
    }
  }
}
