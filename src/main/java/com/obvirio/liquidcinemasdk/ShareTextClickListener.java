/*
 * Shares by SMS through the activity: shareText when it is non-empty, otherwise text built from
 * shareItem. The second argument is always null, and shareUrl is not used.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class ShareTextClickListener implements View.OnClickListener {
    private ShareActivity activity;

    ShareTextClickListener(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.shareText != null && !activity.shareText.equals("")) {
            this.activity.shareBySms(activity.shareText, null);
        } else {
            this.activity.shareBySms(LiquidCinemaUtils.buildShareText(this.activity, activity.shareItem), null);
        }
    }
}
