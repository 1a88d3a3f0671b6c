/*
 * Holds the application context and a DownloadProgressListener bound to itself;
 * vimeoTimeoutCounter is static, so every tracker shares one count.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import android.content.Context;

import com.tonyodev.fetch2.FetchListener;

public final class DownloadTracker {
  static String logTag = "DownloadListener";
  public static int vimeoTimeoutCounter;
  Context context;
  public FetchListener fetchListener = new DownloadProgressListener(this);

  public DownloadTracker(Context context) {
    this.context = context.getApplicationContext();
  }
}
