/*
 * Opens the share flow for the up-next activity, passing null as the second argument to
 * LiquidCinemaUtils.startShare.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class UpNextShareClickListener implements View.OnClickListener {
    private UpNextActivity activity;

    UpNextShareClickListener(UpNextActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LiquidCinemaUtils.startShare(this.activity, null);
    }
}
