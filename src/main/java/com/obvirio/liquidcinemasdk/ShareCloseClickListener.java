/*
 * Closes the share screen on tap; an exception from finish is caught so it does not leave the
 * click handler.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class ShareCloseClickListener implements View.OnClickListener {
    private ShareActivity activity;

    ShareCloseClickListener(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            activity.finish();
        } catch (Exception ignored) {
        }
    }
}
