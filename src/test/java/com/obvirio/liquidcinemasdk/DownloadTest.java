package com.obvirio.liquidcinemasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.liquidcinemavr.arte360daydream.R;
import com.obvirio.liquidcinemasdk.downloadManager.DownloadAutoResumeJobService;
import com.obvirio.liquidcinemasdk.downloadManager.DownloadUtil;
import com.obvirio.liquidcinemasdk.downloadManager.database.DatabaseCreator;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;
import com.obvirio.liquidcinemasdk.downloadManager.notification.DownloadNotifier;
import com.obvirio.liquidcinemasdk.downloadManager.viewmodel.DownloadStateViewModel;
import com.tonyodev.fetch2.Fetch;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Downloads, as the detail screen, the list and My Downloads start and show them, from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
  Application app;
  MainActivity main;

  @Before
  public void setUp() throws Exception {
    TestSupport.startServer();
    app = RuntimeEnvironment.getApplication();
    resetDownloadEngine(app);
    network(ConnectivityManager.TYPE_WIFI);
    shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
  }

  @After
  public void tearDown() throws Exception {
    TestSupport.idle(300);
  }

  @Test
  public void downloadsAProjectFromTheDetailScreen() throws Exception {
    DetailActivity detail = openDetail("Ocean Dive");
    assertEquals("Download", status(detail));
    detail.findViewById(R.id.click_pad).performClick();
    assertTrue(TestSupport.idleUntil(15000, () -> "Downloaded".equals(status(detail))));

    File project = new File(app.getExternalFilesDir(null), "downloads/ocean-dive");
    assertEquals(8192, new File(project, "od-intro/video.mp4").length());
    assertEquals(8192, new File(project, "od-reef/video.mp4").length());
    assertTrue(new File(project, "od-intro/subtitle.srt").length() > 0);
    assertTrue(new File(project, "od-reef/video.xml").length() > 0);
    assertEquals(DownloadStatus.STATE_COMPLETE, stored("ocean-dive").currentState);
    assertTrue(TestSupport.idleUntil(3000, () -> rowShows("Ocean Dive", R.id.main_progress_container_complete)));
  }

  @Test
  public void pausesResumesAndDeletesThroughThePopups() throws Exception {
    DetailActivity detail = openDetail("Ocean Dive");
    detail.findViewById(R.id.click_pad).performClick();
    network(-1);
    assertTrue(TestSupport.idleUntil(15000, () -> "Queued".equals(status(detail))));

    detail.findViewById(R.id.click_pad).performClick();
    clickPopupItem("Pause");
    assertEquals("Paused", status(detail));
    assertEquals(DownloadStatus.STATE_PAUSED, stored("ocean-dive").currentState);

    network(ConnectivityManager.TYPE_WIFI);
    detail.findViewById(R.id.click_pad).performClick();
    assertTrue(TestSupport.idleUntil(15000, () -> "Downloaded".equals(status(detail))));

    detail.findViewById(R.id.click_pad).performClick();
    clickPopupItem("Delete");
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    TestSupport.idle(500);
    assertEquals("Download", status(detail));
    assertFalse(new File(app.getExternalFilesDir(null), "downloads/ocean-dive").exists());
    assertEquals(null, stored("ocean-dive"));
  }

  // ---- helpers

  DetailActivity openDetail(String title) throws Exception {
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    main = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
    assertTrue(TestSupport.idleUntil(15000, () -> row(title) != null));
    row(title).findViewById(R.id.view_click_content).performClick();
    TestSupport.idle(200);
    Intent next = shadowOf(main).getNextStartedActivity();
    DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().visible().get();
    TestSupport.idle(500);
    return detail;
  }

  /** The main list's row of this title, laid out anew (the main screen lies under the detail screen). */
  View row(String title) {
    RecyclerView list = main.findViewById(R.id.list);
    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
    list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    for (int i = 0; i < list.getChildCount(); i++) {
      if (MainScreenTest.texts(list.getChildAt(i)).contains(title)) {
        return list.getChildAt(i);
      }
    }
    return null;
  }

  boolean rowShows(String title, int id) {
    View row = row(title);
    return row != null && row.findViewById(id).getVisibility() == View.VISIBLE;
  }

  static String status(DetailActivity detail) {
    return ((TextView) detail.findViewById(R.id.tv_download)).getText().toString();
  }

  /** Clicks the item with this title in the popup menu on screen. */
  static void clickPopupItem(String title) throws Exception {
    TestSupport.idle(100);
    for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
      AdapterView<?> list = find(root, AdapterView.class);
      if (list == null || !root.isShown()) {
        continue;
      }
      for (int i = 0; i < list.getChildCount(); i++) {
        if (MainScreenTest.texts(list.getChildAt(i)).contains(title)) {
          list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
          TestSupport.idle(300);
          return;
        }
      }
    }
    throw new AssertionError("no popup item " + title);
  }

  static <T> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The project's row of the status table, read off the main thread as Room wants. */
  static DownloadStatus stored(String projectId) throws Exception {
    Callable<DownloadStatus> read = () -> DatabaseCreator.getInstance().getDatabase().downloadStatusDao().loadStatusByProjectId(projectId);
    TestSupport.idle(300);
    return Executors.newSingleThreadExecutor().submit(read).get();
  }

  /** The active network: a ConnectivityManager.TYPE_*, or -1 for none. */
  void network(int type) throws InterruptedException {
    ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    shadowOf(manager).setActiveNetworkInfo(info);
    shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, type == ConnectivityManager.TYPE_WIFI ? info
        : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    TestSupport.idle(100);
  }

  /**
   * The download engine keeps its parts in static fields, as for one process; Robolectric makes a
   * new Application for each test in the same class loader, so the parts of the last test go.
   */
  static void resetDownloadEngine(Application app) throws Exception {
    Fetch fetch = (Fetch) staticField(DownloadUtil.class, "fetchInstance").get(null);
    if (fetch != null) {
      fetch.close();
    }
    for (String name : new String[] {"fetchInstance", "listener", "notificationManager"}) {
      staticField(DownloadUtil.class, name).set(null, null);
    }
    DownloadUtil.isDownloadOverWifiOnly = true;
    staticField(DownloadStateViewModel.class, "stateLiveData").set(null, null);
    staticField(DownloadNotifier.class, "notificationId").set(null, 0);
    staticField(DownloadNotifier.class, "activeProjectId").set(null, null);
    ((Map<?, ?>) staticField(GooglePlayDriver.class, "PENDING").get(null)).clear();
    DownloadAutoResumeJobService.resetWaitTime();
    staticField(DatabaseCreator.class, "instance").set(null, null);
    DatabaseCreator.getInstance().createDatabase(app);
  }

  static Field staticField(Class<?> type, String name) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }
}
