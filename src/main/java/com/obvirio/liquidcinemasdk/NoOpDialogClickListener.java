/*
 * Gives dialogs one shared button listener that does nothing. The private constructor keeps
 * noOpListener as its only instance.
 */
package com.obvirio.liquidcinemasdk;

import android.content.DialogInterface;

/*packaged*/ final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    /*package*/ static final DialogInterface.OnClickListener noOpListener = new NoOpDialogClickListener();

    private NoOpDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // No code needed.
    }
}
