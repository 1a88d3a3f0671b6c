/*
 * Adapts the asynchronous status lookup started by loadDownloadState back to its
 * DetailDownloadManager, passing on the loaded status and ignoring the project id.
 */
package com.obvirio.liquidcinemasdk;

import com.obvirio.liquidcinemasdk.callback.ModelGetStatusCallback;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

final class DownloadStateLoadCallback implements ModelGetStatusCallback {
    private final DetailDownloadManager detailManager;

    DownloadStateLoadCallback(DetailDownloadManager detailManager) {
        this.detailManager = detailManager;
    }

    @Override
    public final void onLoad(DownloadStatus status, String projectId) {
        this.detailManager.onDownloadStateLoaded(status);
    }
}
