/*
 * Handles the snackbar's "Detail" action for a missing asset: it opens an alert with the failing
 * URL taken from the manager's downloadInfo and hides the touch-catching view.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

import com.liquidcinemavr.arte360daydream.R;

final class MissingAssetClickListener implements View.OnClickListener {
    private DetailDownloadManager manager;
    private View view;

    MissingAssetClickListener(DetailDownloadManager manager, View view) {
        this.manager = manager;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        // downloadInfo is read at click time, so the URL is that of the current status, not of the
        // status when the snackbar was built.
        FileUtils.showAlertDialog(manager.activity, this.manager.activity.getString(R.string.warning_missing_asset), null, this.manager.downloadInfo.errorUrl);
        // Hides the view given at construction, not the clicked one passed in.
        this.view.setVisibility(View.GONE);
    }
}
