/*
 * Opens LanguageActivity from the language row only while the language checkbox is checked, with
 * request code 1, so SettingsActivity2.onActivityResult refreshes the language label on return.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Intent;
import android.view.View;

final class LanguageOpenClickListener implements View.OnClickListener {
    private SettingsActivity2 settingsActivity;

    LanguageOpenClickListener(SettingsActivity2 settingsActivity) {
        super();
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View v) {
        if (this.settingsActivity.languageCheckBox.isChecked()) {
            this.settingsActivity.activity.startActivityForResult(new Intent(this.settingsActivity, LanguageActivity.class), 1);
        }
    }
}
