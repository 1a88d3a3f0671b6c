/*
 * Handles a dialog button by clearing the owner's downloadController.dialog reference, so the
 * detail screen no longer holds that dialog.
 */
package com.obvirio.liquidcinemasdk;

import android.content.DialogInterface;

/*packaged*/ final class ClearDialogClickListener implements DialogInterface.OnClickListener {

    private DetailActivity owner;

    /*package*/ ClearDialogClickListener(DetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        owner.downloadController.dialog = null;
    }
}
