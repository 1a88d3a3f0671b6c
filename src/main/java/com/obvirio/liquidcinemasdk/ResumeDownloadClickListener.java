/*
 * Row button listener that passes the holder and task it was built with, unchanged, to the static
 * resume call. The tapped view itself is ignored, so the resume always targets that captured pair.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

/**
 * The tap calls MyDownloadAdapter.resumeDownload for this row's task.
 */
final class ResumeDownloadClickListener implements View.OnClickListener {
    private final MyDownloadAdapter.DownloadStatusViewHolder holder;
    private final DownloadStatus task;
    ResumeDownloadClickListener(MyDownloadAdapter.DownloadStatusViewHolder holder, DownloadStatus task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        MyDownloadAdapter.resumeDownload(this.holder, this.task);
    }
}
