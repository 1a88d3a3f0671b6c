/*
 * Click handler for a snackbar action that hides the given view and dismisses the snackbar. The
 * manager argument is accepted but not kept.
 */
package com.obvirio.liquidcinemasdk;

import android.support.design.widget.Snackbar;
import android.view.View;

final class HideViewSnackbarListener implements View.OnClickListener {
    private View view;
    private Snackbar snackbar;

    HideViewSnackbarListener(DetailDownloadManager manager, View view, Snackbar snackbar)
    {
        this.view = view;
        this.snackbar = snackbar;
    }

    public final void onClick(View view)
    {
        this.view.setVisibility(View.GONE);
        this.snackbar.dismiss();
    }
}
