/*
 * Acts on the Fetch lookup result for one list entry: a completed download without error marks the
 * entry complete and saves it on a new thread, an error-free unfinished one is resumed, and one
 * with an error has its file deleted and is retried.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import android.content.Context;

import com.obvirio.liquidcinemasdk.FileUtils;
import com.obvirio.liquidcinemasdk.downloadManager.database.DatabaseCreator;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.Download2;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Func2;
import com.tonyodev.fetch2.Status;

import java.util.List;

/**
 * Handles the Fetch result for one list entry. The entry at index must be a Download2, and
 * the fields stay package-visible so DownloadUpdateTask2 can read them.
 */
final class DownloadResultHandler implements Func2<Download> {
  final List list;
  final int index;
  final DatabaseCreator database;
  private Context context;

  DownloadResultHandler(List list, int index, DatabaseCreator database, Context context) {
    this.list = list;
    this.index = index;
    this.database = database;
    this.context = context;
  }

  @Override
  public final void call(Download result) {
    // A null result does nothing.
    if (result != null) {
      if (result.getError() == Error.NONE) {
        if (result.getStatus().getValue() == Status.COMPLETED.getValue()) {
          ((Download2) list.get(index)).complete = true;
          // The flag is set on the shared entry first, so DownloadUpdateTask2 writes the entry
          // with complete set.
          new Thread(new DownloadUpdateTask2(this)).start();
        } else {
          DownloadUtil.getFetch(context).resume(result.getId());
        }
      } else {
        // The file is deleted before the retry is requested.
        FileUtils.deletePath(result.getFile());
        DownloadUtil.getFetch(context).retry(result.getId());
      }
    }
  }
}
