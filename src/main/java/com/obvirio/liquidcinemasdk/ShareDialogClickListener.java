/*
 * Sends the share by email, passing the app name and the activity's emailContext. A non-empty
 * shareText is sent as it is; otherwise the text is built from shareItem. shareUrl is not added on
 * this path.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

import com.liquidcinemavr.arte360daydream.R;

final class ShareDialogClickListener implements View.OnClickListener {
    private ShareActivity activity;

    ShareDialogClickListener(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.shareText != null && !activity.shareText.equals("")) {
            AppUtils.sendEmail(activity.shareText, activity.getString(R.string.app_name), null, activity.emailContext);
        } else {
            String text = LiquidCinemaUtils.buildShareText(this.activity, activity.shareItem);
            AppUtils.sendEmail(text, activity.getString(R.string.app_name), null, activity.emailContext);
        }
    }
}
