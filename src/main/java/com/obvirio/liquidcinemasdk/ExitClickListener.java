/*
 * Dialog button handler that clears the player's finished flag, finishes its activity, and starts
 * the main activity with a fixed flag value.
 */
package com.obvirio.liquidcinemasdk;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
    private VideoHelper player;

    ExitClickListener(VideoHelper player) {
        this.player = player;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        player.isFinished = false;
        player.finishActivity();
        player.videoInterface.startMainActivity(268468224, true, false);
    }
}
