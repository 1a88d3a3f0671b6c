/*
 * Runs the activity's downloadPosterAddProjectsToNatives on its own thread, with the two flags
 * fixed at construction.
 */
package com.obvirio.liquidcinemasdk;

/** 海报下载线程.*/
final class PosterDownloadThread extends Thread {
    /** 执行下载的活动.*/
    private VideoSixGridActivity activity;
    /** 是否强制更新.*/
    private boolean forceUpdate;
    /** 是否自动获取.*/
    private boolean autoFetch;

    PosterDownloadThread(final VideoSixGridActivity activity,
                         final boolean forceUpdate,
                         final boolean autoFetch) {
        this.activity = activity;
        this.forceUpdate = forceUpdate;
        this.autoFetch = autoFetch;
    }

    @Override
    public void run() {
        // Executes on the new thread only when started with start(); a direct run() call stays on
        // the caller's thread.
        activity.downloadPosterAddProjectsToNatives(forceUpdate, autoFetch);
    }
}
