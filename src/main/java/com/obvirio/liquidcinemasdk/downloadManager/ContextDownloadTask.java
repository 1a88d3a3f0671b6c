package com.obvirio.liquidcinemasdk.downloadManager;

import android.content.Context;

/**
 * Runs updateTotalFileSize for one project and download id; downloadId is boxed and may be
 * null.
 */
final class ContextDownloadTask implements Runnable {
  private Context context;
  private Long downloadId;
  private String projectId;

  ContextDownloadTask(Context context, String projectId, Long downloadId) {
    this.context = context;
    this.projectId = projectId;
    this.downloadId = downloadId;
  }

  @Override
  public final void run() {
    DownloadOperations.updateTotalFileSize(context, projectId, downloadId);
  }
}
