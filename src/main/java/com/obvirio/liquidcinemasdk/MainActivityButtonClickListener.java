/*
 * Button listener that calls the activity's openMainWithDelay on every tap, regardless of which
 * view was tapped.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class MainActivityButtonClickListener implements View.OnClickListener {
    private final MainActivity activity;
    MainActivityButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openMainWithDelay();
    }
}
