/*
 * Callback that receives a DownloadStatus through its single onClick method.
 */
package com.obvirio.liquidcinemasdk.callback;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

public interface DownloadStatusCallback {
    void onClick(DownloadStatus downloadStatus);
}
