/*
 * Drives the download feature end to end in Robolectric: each test opens a project's detail screen
 * from the main list, taps its download pad, and checks three things together: the status label,
 * the files written under "downloads/<project id>" in the app's external files folder, and the
 * project's row in the Room status table. The tests switch network availability through the
 * shadowed ConnectivityManager plus a connectivity broadcast, which is how a running download is
 * pushed into the Queued state and later let go. Before each test, setUp clears the download
 * engine's static state and starts a fresh process. Popups, dialogs and snackbars are found by
 * walking every window's views, because they sit outside the activity's own tree.
 */
package com.obvirio.liquidcinemasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import com.liquidcinemavr.arte360daydream.R;
import com.obvirio.liquidcinemasdk.downloadManager.DownloadUtil;
import com.obvirio.liquidcinemasdk.downloadManager.database.DatabaseCreator;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;
import com.obvirio.liquidcinemasdk.downloadManager.notification.DownloadNotifier;
import com.obvirio.liquidcinemasdk.downloadManager.viewmodel.DownloadStateViewModel;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Downloads, as the detail screen, the list and My Downloads start and show them, from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
  /**
   * Set in setUp and used for the external files folder and the connectivity service throughout
   * the test.
   */
  Application app;
  /**
   * Written by openDetail and read by row(), so rowShows and row only work after openDetail has
   * run at least once in the test.
   */
  MainActivity main;

  @Before
  public void setUp() throws Exception {
    TestSupport.startServer();
    app = RuntimeEnvironment.getApplication();
    resetDownloadEngine(app);
    // Every test starts on Wi-Fi; tests that need a download to wait turn the network off with
    // network(-1) and back on later.
    network(ConnectivityManager.TYPE_WIFI);
    Screens.grantStorage();
  }

  @After
  public void tearDown() throws Exception {
    // Idling first lets work already posted run before the process is ended; newProcess gets null
    // here, unlike the Application that resetDownloadEngine passes it.
    TestSupport.idle(300);
    TestSupport.newProcess(null);
  }

  @Test
  public void downloadsAProjectFromTheDetailScreen() throws Exception {
    DetailActivity detail = openDetail("Ocean Dive");
    assertEquals("Download", status(detail));
    detail.findViewById(R.id.click_pad).performClick();
    // The label runs through the download states; only "Downloaded" ends the wait, and the
    // assertion fails if it never comes.
    assertTrue(TestSupport.idleUntil(15000, () -> "Downloaded".equals(status(detail))));

    // Each project is stored in a folder named by its id, with one subfolder per branch (od-intro,
    // od-reef).
    File project = new File(app.getExternalFilesDir(null), "downloads/ocean-dive");
    // Each branch video must arrive whole: 8192 bytes per file.
    assertEquals(8192, new File(project, "od-intro/video.mp4").length());
    assertEquals(8192, new File(project, "od-reef/video.mp4").length());
    assertTrue(new File(project, "od-intro/subtitle.srt").length() > 0);
    assertTrue(new File(project, "od-reef/video.xml").length() > 0);
    // The Room row is read off the main thread and polled, since it is written after the files.
    assertTrue(storedAs("ocean-dive", DownloadStatus.STATE_COMPLETE));
    // The main screen lies under the detail screen; row() lays its list out again so the completed
    // badge can be seen.
    assertTrue(TestSupport.idleUntil(3000, () -> rowShows("Ocean Dive", R.id.main_progress_container_complete)));
  }

  @Test
  public void pausesResumesAndDeletesThroughThePopups() throws Exception {
    DetailActivity detail = openDetail("Ocean Dive");
    detail.findViewById(R.id.click_pad).performClick();
    // With no active network, the running download cannot go on and falls back to "Queued".
    network(-1);
    assertTrue(TestSupport.idleUntil(15000, () -> "Queued".equals(status(detail))));

    // On a queued download, the pad opens a popup instead of starting anything.
    detail.findViewById(R.id.click_pad).performClick();
    clickPopupItem("Pause");
    assertEquals("Paused", status(detail));
    assertTrue(storedAs("ocean-dive", DownloadStatus.STATE_PAUSED));

    // Wi-Fi comes back before the tap; on a paused download the pad resumes directly, with no
    // popup item to pick.
    network(ConnectivityManager.TYPE_WIFI);
    detail.findViewById(R.id.click_pad).performClick();
    assertTrue(TestSupport.idleUntil(15000, () -> "Downloaded".equals(status(detail))));

    detail.findViewById(R.id.click_pad).performClick();
    // On a finished download, Delete asks for confirmation; the positive button of the latest
    // dialog confirms it.
    clickPopupItem("Delete");
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    TestSupport.idle(500);
    assertEquals("Download", status(detail));
    assertFalse(new File(app.getExternalFilesDir(null), "downloads/ocean-dive").exists());
    // After the delete, the project has no row left in the status table (null means no row).
    assertTrue(storedAs("ocean-dive", null));
  }

  @Test
  @Config(qualifiers = "w400dp-h800dp-xxhdpi")
  public void updatesOnlyTheAssetsWhenTheServerHasANewerVersion() throws Exception {
    DetailActivity detail = openDetail("Ocean Dive");
    // the audio track of a branch is an asset (queued on large screens)
    detail.project.branchVideoInfos.get(0).tbe_location = server() + "/public/teams/TEAM_UUID_PLACEHOLDER/projects/ocean-dive/data/od-intro/assets/go_on.png";
    // The large-screen qualifiers put the branch's tbe_location into the download set as an asset.
    detail.findViewById(R.id.click_pad).performClick();
    assertTrue(TestSupport.idleUntil(15000, () -> "Downloaded".equals(status(detail))));
    File branch = new File(app.getExternalFilesDir(null), "downloads/ocean-dive/od-intro");
    // The asset is saved under the branch folder as video.tbe, whatever the name of its URL.
    assertTrue(new File(branch, "video.tbe").exists());
    detail.findViewById(R.id.click_pad).performClick();
    // The popup offers an update only when the project's version differs from the stored one; here
    // both are the same.
    assertFalse(popupShows("Update download"));
    pressBack();

    // The video gets a fixed modification time, and the asset is removed, so the next step shows
    // which files get fetched again.
    new File(branch, "video.mp4").setLastModified(1000000000000L);
    new File(branch, "video.tbe").delete();
    // A version of 4 in memory stands for a newer version on the server.
    detail.project.version = 4;
    detail.findViewById(R.id.click_pad).performClick();
    clickPopupItem("Update download");
    // The wait ends only once the stored jsonVersion reads 4, since the label alone reads
    // "Downloaded" both before and after.
    assertTrue(TestSupport.idleUntil(15000, () -> "Downloaded".equals(status(detail)) && stored("ocean-dive").jsonVersion == 4));
    assertTrue(new File(branch, "video.tbe").exists());
    // The video keeps its old modification time, so the update did not fetch it again; only the
    // asset came back.
    assertEquals(1000000000000L, new File(branch, "video.mp4").lastModified());
  }

  @Test
  @Config(qualifiers = "w400dp-h800dp-xxhdpi")
  public void aMissingAssetFailsTheDownloadAndShowsItsUrl() throws Exception {
    DetailActivity detail = openDetail("Ocean Dive");
    String missing = server() + "/public/teams/TEAM_UUID_PLACEHOLDER/projects/ocean-dive/data/od-intro/assets/missing.tbe";
    detail.project.branchVideoInfos.get(0).tbe_location = missing;
    detail.findViewById(R.id.click_pad).performClick();
    // A URL the server cannot serve fails the whole project, not only that asset.
    assertTrue(TestSupport.idleUntil(15000, () -> "Download failed".equals(status(detail))));
    assertTrue(storedAs("ocean-dive", DownloadStatus.STATE_FAILED));

    // The failure snackbar is found in the decor view; its action opens a dialog listing the
    // failed URL.
    View action = find(detail.getWindow().getDecorView(), Snackbar.SnackbarLayout.class).findViewById(android.support.design.R.id.snackbar_action);
    action.performClick();
    TestSupport.idle(200);
    assertTrue(MainScreenTest.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains(missing));
    ShadowAlertDialog.getLatestAlertDialog().dismiss();

    detail.findViewById(R.id.click_pad).performClick();
    // On a failed download the pad offers "Cancel download", which clears both the label and the
    // table row.
    clickPopupItem("Cancel download");
    assertEquals("Download", status(detail));
    assertTrue(storedAs("ocean-dive", null));
  }

  @Test
  public void myDownloadsListsPausesResumesAndDeletes() throws Exception {
    DetailActivity first = openDetail("Ocean Dive");
    first.findViewById(R.id.click_pad).performClick();
    assertTrue(TestSupport.idleUntil(15000, () -> "Downloaded".equals(status(first))));
    // The second project has the id mountain-flight (see its folder below); it is started while
    // the first is already complete.
    DetailActivity flight = openDetail("Vol en montagne");
    flight.findViewById(R.id.click_pad).performClick();
    // The network goes off after the tap so that only the second download is left queued.
    network(-1);
    assertTrue(TestSupport.idleUntil(15000, () -> "Queued".equals(status(flight))));
    flight.findViewById(R.id.click_pad).performClick();
    clickPopupItem("My downloads");
    // Robolectric only records the started intent, so the My Downloads screen is built from it
    // here.
    MyDownloadActivity downloads = Screens.start(MyDownloadActivity.class, shadowOf(flight).getNextStartedActivity());
    TestSupport.idle(500);

    assertEquals(View.VISIBLE, downloadRow(downloads, "Ocean Dive").findViewById(R.id.download_complete).getVisibility());
    assertTrue(MainScreenTest.texts(downloadRow(downloads, "Vol en montagne")).contains("Queued"));
    // In My Downloads, tapping the pad of a queued row pauses it.
    downloadRow(downloads, "Vol en montagne").findViewById(R.id.click_pad_mydownload).performClick();
    TestSupport.idle(300);
    assertTrue(MainScreenTest.texts(downloadRow(downloads, "Vol en montagne")).contains("Paused"));
    network(ConnectivityManager.TYPE_WIFI);
    downloads.findViewById(R.id.more_actions_btn).performClick();
    // "Resume all" restarts the paused download now that Wi-Fi is back.
    clickPopupItem("Resume all");
    assertTrue(TestSupport.idleUntil(15000, () -> downloadRow(downloads, "Vol en montagne").findViewById(R.id.download_complete).getVisibility() == View.VISIBLE));

    // a download made under another team only tells so
    DownloadStatus ocean = DownloadUtil.findStatusByProjectId(DownloadStateViewModel.getState().statuses, "ocean-dive");
    // These two fields of the shared in-memory status are set to another team's values; the toast
    // below shows the assetUrl value.
    ocean.assetName = "team-other";
    ocean.assetUrl = "Other Team";
    // Only the in-memory status changed, so the adapter must rebind its rows to show it.
    downloads.adapter.notifyDataSetChanged();
    TestSupport.idle(200);
    downloadRow(downloads, "Ocean Dive").findViewById(R.id.download_title).performClick();
    assertEquals("This download belongs to the team Other Team.", ShadowToast.getTextOfLatestToast());

    // The row leaves the list at once, while the snackbar offers to undo the delete.
    downloadRow(downloads, "Ocean Dive").findViewById(R.id.download_delete).performClick();
    TestSupport.idle(200);
    assertEquals(null, downloadRow(downloads, "Ocean Dive"));
    find(downloads.getWindow().getDecorView(), Snackbar.SnackbarLayout.class).findViewById(android.support.design.R.id.snackbar_action).performClick();
    // Four seconds pass after the undo; the folder still exists afterwards, so the files were not
    // removed before the undo.
    TestSupport.idle(4000);
    assertTrue(downloadRow(downloads, "Ocean Dive") != null);
    assertTrue(new File(app.getExternalFilesDir(null), "downloads/ocean-dive").exists());

    downloads.findViewById(R.id.more_actions_btn).performClick();
    clickPopupItem("Delete all");
    // "Delete all" asks for confirmation too, and then removes every project folder.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    TestSupport.idle(500);
    assertFalse(new File(app.getExternalFilesDir(null), "downloads/ocean-dive").exists());
    assertFalse(new File(app.getExternalFilesDir(null), "downloads/mountain-flight").exists());
    assertEquals(View.VISIBLE, downloads.findViewById(R.id.mydownload_empty).getVisibility());
    ((View) find(downloads.findViewById(R.id.mydownload_empty), android.widget.Button.class)).performClick();
    assertEquals(MainActivity.class.getName(), shadowOf(downloads).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void playsADownloadedProjectFromItsFiles() throws Exception {
    DetailActivity detail = openDetail("Ocean Dive");
    detail.findViewById(R.id.click_pad).performClick();
    assertTrue(TestSupport.idleUntil(15000, () -> "Downloaded".equals(status(detail))));
    detail.findViewById(R.id.iv_play).performClick();
    TestSupport.idle(500);
    // the warning that the device has no gyroscope
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    TestSupport.idle(500);
    // The player is built from the intent the detail screen recorded.
    VideoSixGridActivity player = Screens.start(VideoSixGridActivity.class, shadowOf(detail).getNextStartedActivity());
    File video = new File(app.getExternalFilesDir(null), "downloads/ocean-dive/od-intro/video.mp4");
    // The controller's videoUrl becomes the local file path, so playback reads the downloaded file
    // rather than the server.
    assertTrue(TestSupport.idleUntil(5000, () -> video.getPath().equals(player.controller.videoUrl)));
  }

  // ---- helpers

  DetailActivity openDetail(String title) throws Exception {
    // Each call starts a new main screen, so main always points at the latest one, and the row's
    // content area is tapped once the list shows the title.
    main = Screens.main().get();
    assertTrue(TestSupport.idleUntil(15000, () -> row(title) != null));
    row(title).findViewById(R.id.view_click_content).performClick();
    TestSupport.idle(200);
    Intent next = shadowOf(main).getNextStartedActivity();
    // Robolectric records the detail intent without launching it, so the activity is built from it
    // here.
    DetailActivity detail = Screens.start(DetailActivity.class, next);
    TestSupport.idle(500);
    return detail;
  }

  /** The main list's row of this title (the main screen lies under the detail screen). */
  View row(String title) {
    return laidOutRow(main.findViewById(R.id.list), title);
  }

  static View downloadRow(MyDownloadActivity downloads, String title) {
    // Same as row() but for the My Downloads list; null when no laid-out row shows the title.
    return laidOutRow(downloads.findViewById(R.id.download_list), title);
  }

  /** The list's row of this title, the list laid out anew first (a screen below another is not). */
  static View laidOutRow(RecyclerView list, String title) {
    // Exact specs of the list's current size keep its bounds, so only its children are measured
    // and laid out again.
    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
    list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    return MainScreenTest.row(list, title);
  }

  boolean rowShows(String title, int id) {
    View row = row(title);
    // False while the row is not laid out or the view is hidden or gone.
    return row != null && row.findViewById(id).getVisibility() == View.VISIBLE;
  }

  static String status(DetailActivity detail) {
    // The label the tests compare with "Download", "Queued", "Paused", "Downloaded" and "Download
    // failed".
    return ((TextView) detail.findViewById(R.id.tv_download)).getText().toString();
  }

  /** Clicks the item with this title in the popup menu on screen. */
  static void clickPopupItem(String title) throws Exception {
    // Lets the popup's window appear before the windows are searched.
    TestSupport.idle(100);
    // Popup menus are windows of their own, so every window's root view is searched, not only the
    // activity's.
    for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
      AdapterView<?> list = find(root, AdapterView.class);
      // Windows with no list, or hidden ones such as popups dismissed earlier, are skipped.
      if (list == null || !root.isShown()) {
        continue;
      }
      for (int i = 0; i < list.getChildCount(); i++) {
        if (MainScreenTest.texts(list.getChildAt(i)).contains(title)) {
          // Passes the row's position and item id, as a real tap on the list does, so the menu's
          // item listener runs.
          list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
          TestSupport.idle(300);
          return;
        }
      }
    }
    // No shown popup had the item, so the test fails with its title.
    throw new AssertionError("no popup item " + title);
  }

  /** Whether the popup menu on screen has an item with this title. */
  static boolean popupShows(String title) throws Exception {
    TestSupport.idle(100);
    for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
      AdapterView<?> list = find(root, AdapterView.class);
      // Checks every text in the list, not one row at a time.
      if (list != null && root.isShown() && MainScreenTest.texts(list).contains(title)) {
        return true;
      }
    }
    return false;
  }

  /** Closes the popup menus on screen, as the back key does. */
  static void pressBack() throws Exception {
    for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
      if (root.isShown() && find(root, AdapterView.class) != null) {
        // A full down and up pair, since a key down alone does not close the popup.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      }
    }
    TestSupport.idle(200);
  }

  static String server() {
    // The server's base URL comes from the content.server system property; tests add project paths
    // to it.
    return System.getProperty("content.server");
  }

  static <T> T find(View view, Class<T> type) {
    // Depth-first, with the view itself checked first; the first match in child order is returned,
    // or null when none is found.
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

  /** Reads the status table off the main thread, as Room wants. */
  private static final ExecutorService DATABASE = Executors.newSingleThreadExecutor(read -> {
    // A daemon thread does not keep the JVM alive once the tests end; with one thread, reads run
    // one at a time.
    Thread thread = new Thread(read, "status-table");
    thread.setDaemon(true);
    return thread;
  });

  /** The project's row of the status table now (what idleUntil polls). */
  static DownloadStatus stored(String projectId) {
    Callable<DownloadStatus> read = () -> DatabaseCreator.getInstance().getDatabase().downloadStatusDao().loadStatusByProjectId(projectId);
    try {
      // get() blocks the test thread until the read ends; any failure is rethrown as an
      // AssertionError so the test fails.
      return DATABASE.submit(read).get();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** Whether the project's row of the status table comes to hold the state (null: no row). */
  static boolean storedAs(String projectId, Integer state) throws InterruptedException {
    return TestSupport.idleUntil(15000, () -> {
      DownloadStatus status = stored(projectId);
      // With state null, the wait succeeds only when the project has no row; otherwise it needs a
      // row in that state.
      return state == null ? status == null : status != null && status.currentState == state;
    });
  }

  void network(int type) throws InterruptedException {
    // Uses this test's Application.
    network(app, type);
  }

  /** The active network: a ConnectivityManager.TYPE_*, or -1 for none. */
  static void network(Application app, int type) throws InterruptedException {
    ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A negative type gives no active network at all; otherwise a connected info of that type.
    NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    shadowOf(manager).setActiveNetworkInfo(info);
    // The Wi-Fi slot holds the same info when the type is Wi-Fi, and a disconnected Wi-Fi info
    // otherwise; network(-1) therefore leaves no active network and Wi-Fi disconnected.
    shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, type == ConnectivityManager.TYPE_WIFI ? info
        : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    // The broadcast tells the app's receivers to read the new state; the idle lets them run.
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    TestSupport.idle(100);
  }

  /**
   * The download engine keeps its parts in static fields, as for one process; Robolectric makes a
   * new Application for each test in the same class loader, so the parts of the last test go.
   */
  static void resetDownloadEngine(Application app) throws Exception {
    // The notifier's counter goes back to 0 and its active project is cleared, so nothing carries
    // over from an earlier test.
    staticField(DownloadNotifier.class, "notificationId").set(null, 0);
    staticField(DownloadNotifier.class, "activeProjectId").set(null, null);
    // Cleared to 0 so the value from an earlier test's screen does not carry over.
    VideoQualityUtils.screenLongSide = 0;
    // what the start of the process does for downloads (newProcess ends those of the last one, and
    // its jobs): the database, the auto-resume job, and the state that the main screen loads
    TestSupport.newProcess(app);
    // Asking for the live data makes the shared download state start loading.
    DownloadStateViewModel.getStateLiveData();
    TestSupport.idle(300);
  }

  static Field staticField(Class<?> type, String name) throws Exception {
    // getDeclaredField finds fields of this class only, private ones included; setAccessible lets
    // set(null, ...) write a private static.
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }
}
