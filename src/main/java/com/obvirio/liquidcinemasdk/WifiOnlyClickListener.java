/*
 * Applies the wifi-only checkbox on tap. The checkbox has already toggled, so applyWifiOnlySetting
 * reads and saves the new state.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class WifiOnlyClickListener implements View.OnClickListener {
    private SettingsActivity2 settingsActivity;

    WifiOnlyClickListener(SettingsActivity2 settingsActivity) {
        super();
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View v) {
        this.settingsActivity.applyWifiOnlySetting(this.settingsActivity);
    }
}
