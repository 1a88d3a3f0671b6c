/*
 * No-op dialog click listener. One instance is made at class load and held in EMPTY_LISTENER, and
 * the private constructor keeps it the only one. It ignores every click, for places that need a
 * listener but no action.
 */
package com.obvirio.liquidcinemasdk;

import android.content.DialogInterface;

final class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener EMPTY_LISTENER;

    static {
        EMPTY_LISTENER = new EmptyDialogClickListener2();
    }

    private EmptyDialogClickListener2() {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
    }
}
