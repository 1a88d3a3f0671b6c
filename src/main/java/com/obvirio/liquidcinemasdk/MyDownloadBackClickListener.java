/*
 * Back button for the downloads screen. If the activity is the root of its task, it first starts
 * MainActivity, and in every case it then finishes. Each step swallows its own exceptions, so a
 * failure to start MainActivity still lets finish run.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Intent;
import android.view.View;

final class MyDownloadBackClickListener implements View.OnClickListener {
    private MyDownloadActivity activity;
    MyDownloadBackClickListener(MyDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (activity.isTaskRoot()) {
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
        }
        try {
            activity.finish();
        } catch (Exception e) {
        }
    }
}
