/*
 * Runnable that reports its started flag to the given listener's onDownloadStarted, so the call
 * can be posted to another thread.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import com.obvirio.liquidcinemasdk.callback.DownloadStartListener;

final class DownloadStartNotifier implements Runnable {
  private DownloadStartListener listener;
  private boolean started;

  DownloadStartNotifier(DownloadStartListener listener, boolean started) {
    this.listener = listener;
    this.started = started;
  }

  @Override
  public final void run() {
    listener.onDownloadStarted(started);
  }
}
