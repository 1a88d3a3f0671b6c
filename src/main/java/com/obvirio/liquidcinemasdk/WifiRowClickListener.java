/*
 * Makes the whole wifi row act as its checkbox. It flips the checkbox first and then applies the
 * setting, because applyWifiOnlySetting saves whatever state the checkbox holds.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class WifiRowClickListener implements View.OnClickListener {
    private SettingsActivity2 settingsActivity;

    WifiRowClickListener(SettingsActivity2 settingsActivity) {
        super();
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View v) {
        this.settingsActivity.wifiOnlyCheckBox.setChecked(!this.settingsActivity.wifiOnlyCheckBox.isChecked());
        this.settingsActivity.applyWifiOnlySetting(this.settingsActivity);
    }
}
