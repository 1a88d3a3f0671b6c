/*
 * Makes the whole notification row act as its checkbox by flipping the checkbox state; no
 * preference is written here.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;

final class NotificationClickListener implements View.OnClickListener {
    private SettingsActivity2 settingsActivity;

    NotificationClickListener(SettingsActivity2 settingsActivity) {
        super();
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View v) {
        this.settingsActivity.notificationsCheckBox.setChecked(!this.settingsActivity.notificationsCheckBox.isChecked());
    }
}
