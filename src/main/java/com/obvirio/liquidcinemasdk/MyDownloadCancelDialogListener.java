/*
 * Dialog button listener with no effect: the constructor ignores its activity argument, and taps
 * do nothing.
 */
package com.obvirio.liquidcinemasdk;

import android.content.DialogInterface;

final class MyDownloadCancelDialogListener implements DialogInterface.OnClickListener {
    MyDownloadCancelDialogListener(MyDownloadActivity activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // no op
    }
}
