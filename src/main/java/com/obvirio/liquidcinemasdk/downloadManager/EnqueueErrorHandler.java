/*
 * Fetch callback for a failed enqueue that logs the error's name under DownloadOperations.TAG.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import android.util.Log;

import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Func;

final class EnqueueErrorHandler implements Func<Error> {

  @Override
  public final void call(Error result) {
    Log.e(DownloadOperations.TAG, "download enqueue: error" + result.name());
    result.getValue();
    Error.REQUEST_WITH_ID_ALREADY_EXIST.getValue();
  }
}
