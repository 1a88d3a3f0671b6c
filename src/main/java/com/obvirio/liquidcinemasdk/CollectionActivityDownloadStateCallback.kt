/*
 * Adapts ModelGetLcDownloadStateCallback to CollectionActivity by keeping a strong reference to
 * the activity for the callback's lifetime.
 */
package com.obvirio.liquidcinemasdk

import com.obvirio.liquidcinemasdk.callback.ModelGetLcDownloadStateCallback
import com.obvirio.liquidcinemasdk.downloadManager.model.DownloadStateModel

/**
 * Forwards each loaded download state to CollectionActivity.updateDownloadBatch.
 */
internal class CollectionActivityDownloadStateCallback constructor(private val activity: CollectionActivity) : ModelGetLcDownloadStateCallback {
    /**
     * No thread switch happens here, so updateDownloadBatch runs on whatever thread invokes
     * onLoad.
     */
    override fun onLoad(downloadState: DownloadStateModel) {
        activity.updateDownloadBatch(downloadState)
    }
}
