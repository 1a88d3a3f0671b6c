/*
 * Writes one Download2 row and then its DownloadStatus row through the listener's database holder.
 * As a Runnable it does no threading of its own, so the caller decides where both writes run, and
 * any exception reaches that caller.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.Download2;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

final class DownloadUpdateTask implements Runnable {
    private final Download2               download;
    private final DownloadProgressListener component;
    private final DownloadStatus          status;

    DownloadUpdateTask(DownloadProgressListener component, Download2 download, DownloadStatus status) {
        this.component = component;
        this.download = download;
        this.status = status;
    }

    @Override
    public void run() {
        component.database.getDatabase().downloadDao().updateDownload(download);
        component.database.getDatabase().downloadStatusDao().updateStatus(status);
    }
}
