/*
 * Base settings screen that subclasses complete. onCreate chooses orientation and content width
 * from the smallest screen width and applies the shared font. It loads each stored preference into
 * its control and attaches a small listener class to each row; those listeners read this
 * activity's package-visible fields back. Wi-Fi changes go through applyWifiOnlySetting, which
 * keeps the download manager, the preference and a static flag in step. Login and language screens
 * return through onActivityResult, which refreshes the login and language labels.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvirio.liquidcinemasdk.downloadManager.DownloadOperations;
import com.obvirio.liquidcinemasdk.downloadManager.DownloadUtil;
import com.liquidcinemavr.arte360daydream.R;

public abstract class SettingsActivity2 extends BaseActivity {
    private Toolbar toolbar;
    private LinearLayout wifiLayout, downloadPathLayout, notificationLayout;
    /**
     * Protected and package-visible so that subclasses and the listener classes can read and
     * change these controls.
     */
    protected CheckBox wifiOnlyCheckBox, notificationsCheckBox, languageCheckBox;
    protected TextView loginTextView;
    /**
     * Set to this in onCreate; listeners use it as the context for preferences, strings and
     * starting activities.
     */
    Activity activity;
    TextView languageTextView;

    private String logTag = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // smallestScreenWidthDp does not change on rotation, so it separates large screens from
        // small: 600 dp or more locks landscape, anything less locks portrait.
        int orientationNumber = getResources().getConfiguration().smallestScreenWidthDp;
        if (orientationNumber >= 600) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_settings);
        activity = this;
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.ll_parent_inside_scroll);
        // Caps the content column: screens of 600–719 dp get a 600 dp column and screens of 720 dp
        // or more get a 720 dp one, so an 800 dp screen yields 720 dp; smaller screens keep the
        // layout's width.
        if (orientationNumber >= 600 && orientationNumber < 720) {
            LinearLayout.LayoutParams paramParent = new LinearLayout.LayoutParams((int) FileUtils.dpToPx(600.0F, this), LinearLayout.LayoutParams.WRAP_CONTENT);
            parentLayout.setLayoutParams(paramParent);
        } else if (orientationNumber >= 720) {
            LinearLayout.LayoutParams paramParent = new LinearLayout.LayoutParams((int) FileUtils.dpToPx(720.0F, this), LinearLayout.LayoutParams.WRAP_CONTENT);
            parentLayout.setLayoutParams(paramParent);
        }

        // The font is created once and cached in a static field that later screens reuse, so the
        // asset is read only once per process.
        if (ConstantLc.tf == null) {
            ConstantLc.tf = Typeface.createFromAsset(getAssets(), ApiConfig.INSTANCE.getRegularFontPath());
        }
        FileUtils.applyTypeface((ViewGroup) findViewById(R.id.ll_parent), ConstantLc.tf);
        toolbar = (Toolbar) findViewById(R.id.toolbar_about);
        // If the layout has no such toolbar, no back handler is set.
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        }

        languageTextView = (TextView) findViewById(R.id.tv_language);

        downloadPathLayout = (LinearLayout) findViewById(R.id.ll_settings_download_path);
        wifiLayout = (LinearLayout) findViewById(R.id.ll_wifi);
        notificationLayout = (LinearLayout) findViewById(R.id.ll_notification);
        LinearLayout languageLayout = (LinearLayout) findViewById(R.id.ll_language);

        wifiOnlyCheckBox = (CheckBox) findViewById(R.id.wifi_only_checkbox);
        notificationsCheckBox = (CheckBox) findViewById(R.id.notifications_only_checkbox);
        TextView downloadPathText = (TextView) findViewById(R.id.tv_settings_download_path);

        // Unset preferences default to true for wifi-only, notifications and the language
        // override; is_admin_enabled below defaults to false.
        boolean wifiOnlyPrefs = FileUtils.getBooleanPref(this, "is_wifi_only", true);
        boolean notificationsPrefs = FileUtils.getBooleanPref(this, "accept_notification", true);
        boolean languagePrefs = FileUtils.getBooleanPref(this, "language_setting", true);
        // The stored language code, or the default-language string when none is stored, is the key
        // looked up in LANGUAGE_DICTIONARY for the label.
        String languageEntry = FileUtils.getStringPrefWithDefault(activity, "app_language", activity.getString(R.string.language_default));
        languageTextView.setText(ConstantLc.LANGUAGE_DICTIONARY.get(languageEntry));
        wifiOnlyCheckBox.setChecked(wifiOnlyPrefs);
        notificationsCheckBox.setChecked(notificationsPrefs);
        languageCheckBox = (CheckBox) findViewById(R.id.language_checkbox);
        languageCheckBox.setChecked(languagePrefs);
        // Matches the unclickable state that LanguageCheckClickListener sets when the box is
        // unchecked, here for the starting state.
        if (!languageCheckBox.isChecked()) {
            languageLayout.setClickable(false);
        }

        // the stored language is read here but the result is not used
        FileUtils.getStringPrefWithDefault(this, "app_language", null);
        languageCheckBox.setOnClickListener(new LanguageCheckClickListener(this,languageLayout));

        LayoutInflater layoutInflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_languages_option, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }
        // The rows and checkboxes get separate listeners: the notification and wifi rows flip
        // their checkboxes, the language row opens the language list, and the wifi checkbox
        // applies its setting directly.
        notificationLayout.setOnClickListener(new NotificationClickListener(this));
        languageLayout.setOnClickListener(new LanguageOpenClickListener(this));
        wifiOnlyCheckBox.setOnClickListener(new WifiOnlyClickListener(this));
        wifiLayout.setOnClickListener(new WifiRowClickListener(this));

        String downloadPathStored = FileUtils.getStringPrefWithDefault(this, "download_root_location", "");
        // Until a location has been picked, the text view keeps the text from the layout.
        if (downloadPathStored != null && !downloadPathStored.equals("")) {
            downloadPathText.setText(downloadPathStored);
        }

        downloadPathLayout.setOnClickListener(new DownloadPathClickListener(this,downloadPathText));


        LinearLayout clientLogin = (LinearLayout) findViewById(R.id.ll_settings_client_login);
        loginTextView = (TextView) findViewById(R.id.tv_settings_client_login);
        boolean visible = FileUtils.getBooleanPref(this, "is_admin_enabled", false);
        // The client-login row and the activation heading are hidden unless is_admin_enabled is
        // set; the click listener is attached either way.
        if (!visible) {
            clientLogin.setVisibility(View.GONE);
            findViewById(R.id.tv_activation).setVisibility(View.GONE);
        }
        clientLogin.setOnClickListener(new LoginClickListener(this));


        // An empty or missing client token means logged out, so the row offers login; otherwise it
        // offers logout.
        if (TextUtils.isEmpty(FileUtils.getStringPref(this, Constants.CLIENT_TOKEN_KEY))) {
            loginTextView.setText(getResources().getText(R.string.settings_login));
        } else {
            loginTextView.setText(getResources().getText(R.string.settings_logout));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Reads the checkbox, so callers must set its state first; WifiRowClickListener flips it
     * before calling. It then updates the download manager's network type, the is_wifi_only
     * preference and DownloadUtil.isDownloadOverWifiOnly, so the three agree.
     */
    final protected void applyWifiOnlySetting(Context context) {
        if (!wifiOnlyCheckBox.isChecked()) {
            DownloadOperations.updateNetworkType(context, false);
            Log.e(logTag, "NETWORK_ALL");
        } else {
            DownloadOperations.updateNetworkType(context, true);
        }
        FileUtils.setBooleanPref(this, "is_wifi_only", wifiOnlyCheckBox.isChecked());
        DownloadUtil.isDownloadOverWifiOnly = wifiOnlyCheckBox.isChecked();
    }

    /**
     * Request code 1 is used by both LoginClickListener and LanguageOpenClickListener, so the
     * login branch runs after either screen returns. The language label below is refreshed for
     * every request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        switch (requestCode) {
            case 1:
                if (TextUtils.isEmpty(FileUtils.getStringPref(this, Constants.CLIENT_TOKEN_KEY))) {
                    loginTextView.setText(getResources().getText(R.string.settings_login));
                } else {
                    loginTextView.setText(getResources().getText(R.string.settings_logout));
                    // Result code 2 with the launching intent matches what the toolbar back action
                    // returns, so the caller sees the same result after a login.
                    setResult(2, getIntent());
                }
                break;
        }
        languageTextView.setText(ConstantLc.LANGUAGE_DICTIONARY.get(FileUtils.getStringPrefWithDefault(this, "app_language", getString(R.string.language_default))));
        super.onActivityResult(requestCode, resultCode, returnIntent);
    }
}
