/*
 * Dialog button handler that does nothing, so choosing that button only closes the dialog.
 */
package com.obvirio.liquidcinemasdk;

import android.content.DialogInterface;

final class IgnoreDialogClickListener implements DialogInterface.OnClickListener {
    IgnoreDialogClickListener(DetailDownloadManager manager)
    {
    }

    public final void onClick(DialogInterface dialogInterface, int which)
    {
    }
}
