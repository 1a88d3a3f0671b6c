/*
 * Callback that receives the DownloadStatus of a clicked download item.
 */
package com.obvirio.liquidcinemasdk.callback;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

public interface DownloadClickCallback {
    void onClick(DownloadStatus downloadStatus);
}
