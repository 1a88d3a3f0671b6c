/*
 * Handles a dialog button by asking the owning DetailActivity to pause its downloads, whichever
 * button was pressed.
 */
package com.obvirio.liquidcinemasdk;

import android.content.DialogInterface;

/*packaged*/ final class DialogOwnerClickListener implements DialogInterface.OnClickListener {

    private final DetailActivity owner;

    /*package*/ DialogOwnerClickListener(DetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.pauseDownloads();
    }
}
