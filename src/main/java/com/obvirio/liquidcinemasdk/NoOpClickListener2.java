/*
 * Dialog button handler that keeps no reference to the player and does nothing when clicked.
 */
package com.obvirio.liquidcinemasdk;

import android.content.DialogInterface;

final class NoOpClickListener2 implements DialogInterface.OnClickListener {
    NoOpClickListener2(VideoHelper player) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
