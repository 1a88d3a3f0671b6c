/*
 * Shares through other apps. If the share activity has both a non-empty text and URL, those are
 * used as they are. Otherwise the text is built from shareItem, and the URL is the configured
 * fallback or, if none is set, a store details link.
 */
package com.obvirio.liquidcinemasdk;

import android.text.TextUtils;
import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    private ShareActivity activity;
    private String packageName;

    ShareClickListener(ShareActivity activity, String packageName) {
        super();
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View v) {
        if (activity.shareText != null && !activity.shareText.equals("") && activity.shareUrl != null && !activity.shareUrl.equals("")) {
            this.activity.shareWithApps(activity.shareText, activity.shareUrl);
        } else {
            String urlToSend;
            if (!TextUtils.isEmpty(ApiConfig.INSTANCE.getFallbackUrl())) {
                urlToSend = ApiConfig.INSTANCE.getFallbackUrl();
            } else {
                // The link's id parameter is the package name passed in at construction.
                urlToSend = "https://market.android." + "com/details?id=" + packageName;
            }
            this.activity.shareWithApps(LiquidCinemaUtils.buildShareText(this.activity, activity.shareItem), urlToSend);
        }
    }
}
