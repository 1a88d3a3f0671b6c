/*
 * Callback delivering a loaded DownloadStatus and a file path; @MainThread marks onLoad for the
 * main thread.
 */
package com.obvirio.liquidcinemasdk.callback;

import android.support.annotation.MainThread;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

public interface ModelGetStatusCallback {
    @MainThread
    void onLoad(DownloadStatus id, String filePath);
}
