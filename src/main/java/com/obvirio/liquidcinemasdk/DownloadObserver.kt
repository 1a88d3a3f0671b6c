/*
 * Casts each LiveData change to a DownloadStateModel and hands it to the activity's
 * updateDownloadBatch, skipping null states and states with null statuses.
 */
package com.obvirio.liquidcinemasdk

import android.arch.lifecycle.Observer
import com.obvirio.liquidcinemasdk.downloadManager.model.DownloadStateModel

class DownloadObserver<T>(private val mActivity: CollectionActivity) : Observer<Any> {

  override fun onChanged(t: Any?) {
    val downloadState = t as DownloadStateModel?
    if (downloadState == null || downloadState.statuses == null) {
      return
    }
    mActivity.updateDownloadBatch(downloadState)
  }
}
