/*
 * Dismisses the main screen's download tip. A tap stores false under the
 * "is_see_download_demo_main" preference and hides the tip view with GONE, so it no longer takes
 * layout space.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;
import android.view.ViewGroup;

final class MainActivityTipDismissListener implements View.OnClickListener {
    private final MainActivity activity;
    private final ViewGroup tipView;
    MainActivityTipDismissListener(MainActivity activity, ViewGroup tipView) {
        this.activity = activity;
        this.tipView = tipView;
    }

    @Override
    public final void onClick(final View v) {
        MainActivity activity = this.activity;
        ViewGroup tipView = this.tipView;
        FileUtils.setBooleanPref(activity, "is_see_download_demo_main", false);
        tipView.setVisibility(View.GONE);
    }
}
