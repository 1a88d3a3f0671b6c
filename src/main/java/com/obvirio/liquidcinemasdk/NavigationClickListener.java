/*
 * Back action for the settings toolbar: it returns the activity's own launching intent with result
 * code 2 and finishes. Any exception is printed instead of thrown.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Intent;
import android.view.View;

final class NavigationClickListener implements View.OnClickListener {
    private SettingsActivity2 settingsActivity;

    NavigationClickListener(SettingsActivity2 settingsActivity) {
        super();
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View v) {
        try {
            Intent resultIntent = this.settingsActivity.getIntent();
            this.settingsActivity.setResult(2, resultIntent);
            this.settingsActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
