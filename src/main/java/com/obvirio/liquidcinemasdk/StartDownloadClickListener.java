package com.obvirio.liquidcinemasdk;

import android.view.View;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

/**
 * Tapping starts this row's download through MyDownloadAdapter.startDownload with its holder and
 * task.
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
        MyDownloadAdapter.startDownload(this.holder, this.task);
    }
}
