package com.obvirio.liquidcinemasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.liquidcinemavr.arte360daydream.R;
import com.obvirio.liquidcinemasdk.downloadManager.DownloadUtil;
import com.obvirio.liquidcinemasdk.sixdigittoken.SixDigitTokenActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The settings screen and its language picker, as the main screen's drawer opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

  /**
   * With false the app's storage folder is kept between tests; only the static state that
   * TestSupport.newProcess lists is reset.
   */
  @Rule
  public final TestRule process = TestSupport.newProcessRule(false);

  /**
   * Each call starts a new SettingsActivity, so a second call shows what the screen reads back
   * from preferences, not the state left in the first one's views.
   */
  private static SettingsActivity settings() {
    return Screens.start(SettingsActivity.class, new Intent(Screens.app(), SettingsActivity.class));
  }

  @Test
  public void savesItsChoicesAndLogsInOrOut() throws Exception {
    SettingsActivity settings = settings();
    // newProcess sets DownloadUtil.isDownloadOverWifiOnly to true, and the pref is read with a
    // default of true. Both false results therefore prove the click wrote the preference and the
    // static flag.
    settings.findViewById(R.id.ll_wifi).performClick();
    assertFalse(FileUtils.getBooleanPref(settings, "is_wifi_only", true));
    assertFalse(DownloadUtil.isDownloadOverWifiOnly);
    CheckBox notifications = settings.findViewById(R.id.notifications_only_checkbox);
    // The click goes to the row, not the box itself, and must still leave the box unchecked.
    settings.findViewById(R.id.ll_notification).performClick();
    assertFalse(notifications.isChecked());

    settings.findViewById(R.id.ll_settings_download_path).performClick();
    // The row opens a list dialog of storage volumes; item 0 must map to the first of
    // getExternalFilesDirs, which the screen labels as internal storage.
    AlertDialog volumes = (AlertDialog) Screens.dialog();
    volumes.getListView().performItemClick(null, 0, 0);
    String volume = ContextCompat.getExternalFilesDirs(settings, null)[0].getAbsolutePath();
    assertEquals(volume, FileUtils.getStringPrefWithDefault(settings, "download_location", ""));
    assertEquals(settings.getString(R.string.settings_download_internal),
        ((TextView) settings.findViewById(R.id.tv_settings_download_path)).getText().toString());
    // A fresh screen shows the wifi box unchecked, so the earlier choice was stored in
    // preferences, not only in the first screen's view.
    assertFalse(((CheckBox) settings().findViewById(R.id.wifi_only_checkbox)).isChecked());

    // The client login row shows only once the drawer's admin switch was used
    assertEquals(View.GONE, settings.findViewById(R.id.ll_settings_client_login).getVisibility());
    // The admin flag is read when the screen starts, so a new screen is needed before the row can
    // appear.
    FileUtils.setBooleanPref(settings, "is_admin_enabled", true);
    settings = settings();
    assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_settings_client_login).getVisibility());
    settings.findViewById(R.id.ll_settings_client_login).performClick();
    // Robolectric records the started intent instead of launching it, so the test checks only
    // which screen was asked for.
    Intent login = shadowOf(settings).getNextStartedActivityForResult().intent;
    assertEquals(SixDigitTokenActivity.class.getName(), login.getComponent().getClassName());

    Screens.login("q7b4k2");
    settings = settings();
    TextView label = settings.findViewById(R.id.tv_settings_client_login);
    assertEquals(settings.getString(R.string.settings_logout), label.getText().toString());
    settings.findViewById(R.id.ll_settings_client_login).performClick();
    assertEquals(settings.getString(R.string.settings_login), label.getText().toString());
    // Logging out sets result code 2 on settings and clears the token and team preferences. The
    // clearing is awaited for up to 5 s because it need not be done when the click returns.
    assertEquals(2, shadowOf(settings).getResultCode());
    assertTrue(TestSupport.idleUntil(5000, () -> FileUtils.getStringPref(Screens.app(), Constants.CLIENT_TOKEN_KEY) == null
        && FileUtils.getStringPref(Screens.app(), Constants.CLIENT_TEAMS_KEY) == null));
    assertTrue(Injection.INSTANCE.provideUserProfileRepository(settings).getToken().isEmpty());
  }

  @Test
  public void aChosenLanguageReloadsTheListInIt() throws Exception {
    ActivityController<MainActivity> main = Screens.main("ocean-dive");
    RecyclerView list = main.get().findViewById(R.id.list);
    // The main list must load from the server before settings opens, so the picker can list the
    // loaded projects' languages.
    assertTrue(TestSupport.idleUntil(10000, () -> Screens.shows(list, "Ocean Dive")));
    SettingsActivity settings = settings();
    // The main screen is stopped here so that restarting it below takes it through its restart and
    // resume path with the new language set.
    main.pause().stop();
    settings.findViewById(R.id.ll_language).performClick();
    Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
    // The picker is started by hand from the intent that the language row recorded.
    LanguageActivity language = Screens.start(LanguageActivity.class, picker);
    RecyclerView languages = language.findViewById(R.id.langauge_list);
    // The languages of the loaded projects (en, de, fr) and the system's
    assertTrue(TestSupport.idleUntil(3000, () -> Screens.shows(languages, "German")));
    assertEquals(4, languages.getAdapter().getItemCount());

    // Only attached child views are searched. Clicking the row that shows German ends the picker
    // with result 57 and stores the code de.
    for (int i = 0; i < languages.getChildCount(); i++) {
      if (Screens.shows(languages.getChildAt(i), "German")) {
        languages.getChildAt(i).performClick();
      }
    }
    assertEquals(57, shadowOf(language).getResultCode());
    assertEquals("de", FileUtils.getStringPref(settings, "app_language"));
    // Robolectric does not hand the picker's result back by itself, so it is delivered to settings
    // with the same code; after that the language label must read German.
    shadowOf(settings).receiveResult(picker, 57, null);
    assertEquals("German", ((TextView) settings.findViewById(R.id.tv_language)).getText().toString());

    main.restart().resume();
    // Waits up to 15 s for the reloaded list to show the project under its German title.
    assertTrue(TestSupport.idleUntil(15000, () -> Screens.shows(list, "Tauchgang")));
  }
}
