/*
 * Relays a failed download start for one project back to VideoSixGridActivity by reporting that
 * project with the not-downloaded status.
 */
package com.obvirio.liquidcinemasdk;

import com.obvirio.liquidcinemasdk.callback.DownloadTaskCallback;
import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;

/** 下载状态回调.*/
final class DownloadCallbackAdapter implements DownloadTaskCallback {
    /** 一个 lc 项目.*/
    private final LcProjectInfo project;
    /** VideoSixGridActivity 实例.*/
    private final VideoSixGridActivity activity;

    DownloadCallbackAdapter(final VideoSixGridActivity entryActivity,
                            final LcProjectInfo entryProject) {
        this.activity = entryActivity;
        this.project = entryProject;
    }

    @Override
    public void downloadStartFailed() {
        // The project and activity fixed at construction are used as given; the -1 and true
        // arguments go straight to updateDownloadState.
        activity.updateDownloadState(project, DownloadStatus.STATE_NOT_DOWNLOADED,
                        -1, true);
    }
}
