/*
 * Handles a tap on the language checkbox and saves its state as language_setting. When unchecked,
 * it clears app_language, shows the default-language label, dims the language row to 40% opacity
 * and makes the row unclickable. When checked, it restores full opacity and clickability.
 */
package com.obvirio.liquidcinemasdk;

import android.view.View;
import android.widget.LinearLayout;

import com.liquidcinemavr.arte360daydream.R;

final class LanguageCheckClickListener implements View.OnClickListener {
    private LinearLayout languageLayout;
    private SettingsActivity2 settingsActivity;

    LanguageCheckClickListener(SettingsActivity2 settingsActivity, LinearLayout languageLayout) {
        super();
        this.settingsActivity = settingsActivity;
        this.languageLayout = languageLayout;
    }

    @Override
    public final void onClick(View v) {
        // The checkbox has already toggled when onClick runs, so isChecked gives the new state.
        FileUtils.setBooleanPref(this.settingsActivity, "language_setting", this.settingsActivity.languageCheckBox.isChecked());
        if (!this.settingsActivity.languageCheckBox.isChecked()) {
            FileUtils.setStringPref(this.settingsActivity.activity, "app_language", null);
            this.settingsActivity.languageTextView.setText(this.settingsActivity.activity.getString(R.string.language_default));
            this.languageLayout.animate().alpha(0.4f);
            this.languageLayout.setClickable(false);
        } else {
            this.languageLayout.setClickable(true);
            this.languageLayout.animate().alpha(1.0f);
        }
    }
}
