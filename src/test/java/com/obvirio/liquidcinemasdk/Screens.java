package com.obvirio.liquidcinemasdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the screen tests share: the app started as the launcher starts it, and what a user sees. */
final class Screens {
  /**
   * Holds only static helpers, so it is never instantiated.
   */
  private Screens() {}

  static Context app() {
    return RuntimeEnvironment.getApplication();
  }

  /** The main screen from the launcher intent, once the given projects have loaded. */
  static ActivityController<MainActivity> main(String... projectIds) throws Exception {
    // The launcher's own intent, so the screen starts as it would from the home screen.
    Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup().visible();
    for (String id : projectIds) {
      // Each id gets up to 20 seconds, and a timeout fails the test naming that id. With no ids
      // the screen is returned without waiting.
      assertTrue("project " + id + " loaded", TestSupport.idleUntil(20000, () -> project(id) != null));
    }
    return main;
  }

  /** The project with that id in the list the detail screen indexes. */
  static LcProjectInfo project(String id) {
    // The list is null until a first load, so callers polling for a project just keep waiting.
    if (ConstantLc.mLinearItems != null) {
      for (LcProjectInfo project : ConstantLc.mLinearItems) {
        if (id.equals(project.id)) {
          return project;
        }
      }
    }
    return null;
  }

  static <T extends Activity> T start(Class<T> type, Intent intent) {
    return Robolectric.buildActivity(type, intent).setup().visible().get();
  }

  /** The detail screen of a project, started with the extra its callers give. */
  static DetailActivity detail(String id) {
    // The project must already be loaded, for example by main(id), or project(id) is null and this
    // throws.
    return start(DetailActivity.class, new Intent(app(), DetailActivity.class)
        .putExtra("LayoutNewsAdapter:position", project(id).linearPosition));
  }

  /** The next activity the app started (from any screen), or null. */
  static Intent started() {
    // Robolectric removes the intent it returns, so each call yields a different start.
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** Waits for the next started activity. */
  static Intent awaitStarted() throws InterruptedException {
    // The lambda cannot assign a local, and started() consumes the intent, so it is kept here as
    // it is seen.
    Intent[] next = new Intent[1];
    assertTrue("an activity was started", TestSupport.idleUntil(15000, () -> (next[0] = started()) != null));
    return next[0];
  }

  /** Logs in on the six-digit screen, the code typed as a user would, once it has closed. */
  static com.obvirio.liquidcinemasdk.sixdigittoken.SixDigitTokenActivity login(String code) throws Exception {
    com.obvirio.liquidcinemasdk.sixdigittoken.SixDigitTokenActivity screen = start(
        com.obvirio.liquidcinemasdk.sixdigittoken.SixDigitTokenActivity.class,
        new Intent(app(), com.obvirio.liquidcinemasdk.sixdigittoken.SixDigitTokenActivity.class));
    ((android.widget.TextView) screen.findViewById(com.liquidcinemavr.arte360daydream.R.id.et_token)).append(code);
    // The screen finishes itself only after accepting the code.
    assertTrue("logged in", TestSupport.idleUntil(15000, screen::isFinishing));
    return screen;
  }

  static Dialog dialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // The latest dialog may already be dismissed. Only one still showing counts.
    return dialog != null && dialog.isShowing() ? dialog : null;
  }

  static boolean shows(View root, String text) {
    // Surrounding whitespace is ignored, but the match is otherwise exact and case-sensitive.
    return MainScreenTest.texts(root).stream().anyMatch(shown -> shown.trim().equals(text));
  }

  static void gyroscope(boolean present) {
    shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, present);
  }

  static void grantStorage() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }
}
