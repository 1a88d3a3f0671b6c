/*
 * Relays the outcome of starting downloads back to a DownloadProjectTask. Only a failed start is
 * forwarded, and only when the task has a callback.
 */
package com.obvirio.liquidcinemasdk;

import android.support.annotation.MainThread;

import com.obvirio.liquidcinemasdk.callback.DownloadStartListener;

final class DownloadStartFailureNotifier implements DownloadStartListener {
    private DownloadProjectTask task;

    DownloadStartFailureNotifier(DownloadProjectTask task)
    {
        this.task = task;
    }

    @MainThread
    public final void onDownloadStarted(boolean failed)
    {
        if ((failed) && (this.task.callback != null)) {
            this.task.callback.downloadStartFailed();
        }
    }
}
