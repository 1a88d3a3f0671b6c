/*
 * Runnable that logs an error and then writes the list entry at index through
 * downloadStatusDao().updateStatus, using the DatabaseCreator singleton fetched at run time.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import android.util.Log;

import com.obvirio.liquidcinemasdk.downloadManager.database.DatabaseCreator;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

import java.util.List;

final class CompletedProjectErrorTask implements Runnable {
  private List list;
  private int index;

  CompletedProjectErrorTask(List list, int index) {
    this.list = list;
    this.index = index;
  }

  @Override
  public final void run() {
    Log.e(DownloadOperations.TAG, "onError() isProjectCompleted : the project have already completed!!! Something is WRONG");

    DatabaseCreator databaseManager = DatabaseCreator.getInstance();
    if (databaseManager.getDatabase() != null) {
      // The entry must be a DownloadStatus, otherwise the cast throws ClassCastException.
      databaseManager.getDatabase().downloadStatusDao().updateStatus((DownloadStatus) list.get(index));
    }
  }
}
