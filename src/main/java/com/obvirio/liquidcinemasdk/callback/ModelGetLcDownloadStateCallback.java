/*
 * Callback delivering a loaded DownloadStateModel; @MainThread marks onLoad as expected on the
 * main thread.
 */
package com.obvirio.liquidcinemasdk.callback;

import android.support.annotation.MainThread;

import com.obvirio.liquidcinemasdk.downloadManager.model.DownloadStateModel;

public interface ModelGetLcDownloadStateCallback {
    @MainThread
    void onLoad(DownloadStateModel downloadStateModel);
}
