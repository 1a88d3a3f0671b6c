/*
 * A second no-op dialog handler. The manager reference is ignored and the click has no further
 * effect.
 */
package com.obvirio.liquidcinemasdk;

import android.content.DialogInterface;

final class IgnoreDialogClickListener2 implements DialogInterface.OnClickListener {
    IgnoreDialogClickListener2(DetailDownloadManager manager)
    {
    }

    public final void onClick(DialogInterface dialogInterface, int which)
    {
    }
}
