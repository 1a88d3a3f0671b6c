/*
 * Starts the next video at once on tap, the same call the countdown makes at zero; exceptions from
 * that start are swallowed.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class UpNextAutoPlayClickListener implements View.OnClickListener {
    private UpNextActivity activity;

    UpNextAutoPlayClickListener(UpNextActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            UpNextActivity.startNextVideo(this.activity);
        } catch (Exception ignored) {
        }
    }
}
