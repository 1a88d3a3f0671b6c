/*
 * Toggles client login from the settings row. With no stored client token, it opens
 * SixDigitTokenActivity with request code 1, whose return SettingsActivity2.onActivityResult uses
 * to relabel the row. With a token, it relabels the row to login at once and logs out through
 * AppUtils.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obvirio.liquidcinemasdk.sixdigittoken.SixDigitTokenActivity;
import com.liquidcinemavr.arte360daydream.R;

final class LoginClickListener implements View.OnClickListener {
    private SettingsActivity2 settingsActivity;

    LoginClickListener(SettingsActivity2 settingsActivity) {
        super();
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View v) {
        if (TextUtils.isEmpty(FileUtils.getStringPref(this.settingsActivity, Constants.CLIENT_TOKEN_KEY))) {
            Intent startIntent = new Intent(this.settingsActivity, SixDigitTokenActivity.class);
            this.settingsActivity.startActivityForResult(startIntent, 1);
        } else {
            this.settingsActivity.loginTextView.setText(this.settingsActivity.getResources().getText(R.string.settings_login));
            AppUtils.logout(this.settingsActivity.activity);
        }
    }
}
