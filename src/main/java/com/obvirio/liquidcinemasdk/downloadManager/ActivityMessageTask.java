/*
 * Runnable that hands its activity and string to DownloadOperations.deleteDownloadImp when run.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import android.app.Activity;

final class ActivityMessageTask implements Runnable {
  private Activity activity;
  private String message;

  ActivityMessageTask(Activity activity, String message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public final void run() {
    DownloadOperations.deleteDownloadImp(activity, message);
  }
}
