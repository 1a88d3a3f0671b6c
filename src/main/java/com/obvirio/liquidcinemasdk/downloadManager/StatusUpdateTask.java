/*
 * Runnable that writes its DownloadStatus through downloadStatusDao().updateStatus when run, doing
 * nothing if getDatabase() returns null, so the write can be moved off the calling thread.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import com.obvirio.liquidcinemasdk.downloadManager.database.DatabaseCreator;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

final class StatusUpdateTask implements Runnable {
  private DatabaseCreator database;
  private DownloadStatus status;

  StatusUpdateTask(DatabaseCreator database, DownloadStatus status) {
    this.database = database;
    this.status = status;
  }

  @Override
  public final void run() {
    if (database.getDatabase() != null) {
      database.getDatabase().downloadStatusDao().updateStatus(status);
    }
  }
}
