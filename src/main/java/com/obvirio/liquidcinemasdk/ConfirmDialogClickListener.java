/*
 * Dialog button handler that calls the download manager's handleDeleteDownload, whatever button
 * index it receives.
 */
package com.obvirio.liquidcinemasdk;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    private DetailDownloadManager activity;

    ConfirmDialogClickListener(DetailDownloadManager manager)
    {
        this.activity = manager;
    }

    public final void onClick(DialogInterface dialogInterface, int which)
    {
        this.activity.handleDeleteDownload();
    }
}
