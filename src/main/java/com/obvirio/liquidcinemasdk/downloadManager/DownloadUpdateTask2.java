/*
 * Runnable that saves the Download2 at the parent handler's index through
 * downloadDao().updateDownload, reading the list at run time, and skips the write when
 * getDatabase() returns null.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.Download2;

final class DownloadUpdateTask2 implements Runnable {
  private DownloadResultHandler parent;

  DownloadUpdateTask2(DownloadResultHandler parent) {
    this.parent = parent;
  }

  @Override
  public final void run() {
    if (parent.database.getDatabase() != null) {
      parent.database.getDatabase().downloadDao().updateDownload((Download2) parent.list.get(parent.index));
    }
  }
}
