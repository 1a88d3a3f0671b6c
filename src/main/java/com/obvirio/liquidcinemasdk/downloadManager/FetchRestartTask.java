/*
 * Runnable that calls DownloadOperations.closeDatabaseNow when run.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

final class FetchRestartTask implements Runnable {

  @Override
  public final void run() {
    DownloadOperations.closeDatabaseNow();
  }
}
