/*
 * Dialog button handler that, when clicked, asks the player to stop its downloads and move on.
 */
package com.obvirio.liquidcinemasdk;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
    private VideoHelper player;

    RetryClickListener(VideoHelper player) {
        this.player = player;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        player.stopDownloadsAndNext();
    }
}
