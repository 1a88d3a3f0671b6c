package com.obvirio.liquidcinemasdk;

import android.view.View;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

/**
 * Despite the class name, the tap pauses this row's download through MyDownloadAdapter.pauseDownload
 * with its holder and task.
 */
final class StartDownloadClickListener implements View.OnClickListener {
    private final MyDownloadAdapter.DownloadStatusViewHolder holder;
    private final DownloadStatus task;
    StartDownloadClickListener(MyDownloadAdapter.DownloadStatusViewHolder holder, DownloadStatus task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        MyDownloadAdapter.pauseDownload(this.holder, this.task);
    }
}
