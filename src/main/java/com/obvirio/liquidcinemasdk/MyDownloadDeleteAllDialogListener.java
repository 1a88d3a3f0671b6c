/*
 * Confirm handler for deleting every download. It calls DownloadOperations.deleteAllDownloadsImp
 * with the activity and then calls updateList(null) on it.
 */
package com.obvirio.liquidcinemasdk;

import android.content.DialogInterface;

import com.obvirio.liquidcinemasdk.downloadManager.DownloadOperations;

final class MyDownloadDeleteAllDialogListener implements DialogInterface.OnClickListener {
    private MyDownloadActivity activity;
    MyDownloadDeleteAllDialogListener(MyDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DownloadOperations.deleteAllDownloadsImp(this.activity);
        // Runs after the delete call returns, whatever button index was pressed.
        this.activity.updateList(null);
    }
}
