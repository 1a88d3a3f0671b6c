/*
 * Runs the main screen against the content server and checks what its list, header, drawer and
 * snackbars show. Each test starts a fresh install through the process rule; login is set by
 * storing a token in the user profile repository before or during a test. Rows are found by their
 * texts among the laid-out children, which the tall screen qualifier makes complete. Taps and
 * drags are dispatched to the root view so they go through normal touch handling, and the main
 * looper is then idled to run the clicks they post.
 */
package com.obvirio.liquidcinemasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.liquidcinemavr.arte360daydream.R;
import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import com.obvirio.liquidcinemasdk.downloadManager.database.DatabaseCreator;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;
import com.obvirio.liquidcinemasdk.sixdigittoken.data.UserProfileRepository;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowView;

/**
 * The main screen, as the launcher starts it, against the stand-in content server. The screen is
 * tall enough for every row of the list to be laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MainScreenTest {
  /**
   * The token of the logged-in user most tests use.
   */
  static final String ADA = "tok-ada-5c1e9a7f";
  // A fresh install: Robolectric keeps the external files folder (the app's saved lists) from one
  // test to the next.
  @Rule
  public final TestRule process = TestSupport.newProcessRule(true);
  /**
   * Used for prefs, strings, files and the repository.
   */
  private final Context app = RuntimeEnvironment.getApplication();

  @Test
  public void showsTheTeamsProjectsFromTheServer() throws Exception {
    MainActivity activity = Screens.main().get();
    RecyclerView list = activity.findViewById(R.id.list);
    assertTrue(TestSupport.idleUntil(15000, () -> texts(list).contains("Ocean Dive")));
    View row = row(list, "Ocean Dive");
    // The row shows the project's length in minutes.
    assertTrue(texts(row).contains("4 min"));
    // The thumbnail loads on its own, after the row is shown.
    assertTrue(TestSupport.idleUntil(5000, () -> ((ImageView) row.findViewById(R.id.iv_image)).getDrawable() != null));
    // Mountain Flight has only a French deployment: the list falls back to the project's default.
    assertTrue(texts(list).contains("Vol en montagne"));
    // Only a collection shows the collection icon, and a collection hides the video info corner.
    assertFalse(row.findViewById(R.id.collection_icon).isShown());
    View collection = row(list, "City Stories");
    assertTrue(collection.findViewById(R.id.collection_icon).isShown());
    assertFalse(collection.findViewById(R.id.video_info_corner).isShown());
  }

  @Test
  public void aLoggedInStartLoadsTheProfileThenTheProjectsThenTheTeamsBranding() throws Exception {
    // Set before the screen starts, so the start takes the logged-in path.
    repository().setToken(ADA);
    MainActivity first = Screens.main().get();
    assertTrue(TestSupport.idleUntil(15000, () -> first.findViewById(R.id.ll_header).getVisibility() == View.VISIBLE));
    // The saved teams pref is written once the profile has loaded.
    assertTrue(TestSupport.idleUntil(15000, () -> String.valueOf(FileUtils.getStringPref(app, Constants.CLIENT_TEAMS_KEY)).contains("TEAM_UUID_PLACEHOLDER")));

    // The next start has the profile saved: with its teams come the projects and the team's branding.
    TestSupport.newProcess(app);
    RecyclerView list = Screens.main().get().findViewById(R.id.list);
    // The logo file is looked for in the customization folder.
    File logo = new File(VideoQualityUtils.getCustomizationDir(app), Constants.FILENAME_CUSTOM_LOGO);
    assertTrue(TestSupport.idleUntil(15000, () -> texts(list).contains("Work in Progress")));
    // The copy is stored after the logo's download, on the same background thread.
    assertTrue(TestSupport.idleUntil(15000, () -> logo.length() > 0
        && "© Broadcaster 360".equals(FileUtils.getStringPref(app, Constants.KEY_CUSTOM_COPY))));
  }

  @Test
  public void draftsAndGeoBlockedProjectsShowOnlyToALoggedInUserWithTheirBadges() throws Exception {
    MainActivity activity = Screens.main().get();
    RecyclerView list = activity.findViewById(R.id.list);
    assertTrue(TestSupport.idleUntil(15000, () -> texts(list).contains("Forest Walk")));
    // Without login, neither the draft nor the geo-blocked project is listed.
    assertFalse(texts(list).contains("Work in Progress"));
    assertFalse(texts(list).contains("Stadium Tour"));

    repository().setToken(ADA);
    // The token changes under a running screen, so the list is reloaded by hand.
    activity.refreshMainList();
    assertTrue(TestSupport.idleUntil(15000, () -> texts(list).contains("Work in Progress") && texts(list).contains("Stadium Tour")));
    // The draft badge and the geo-block badge are separate: each row shows only its own.
    assertTrue(row(list, "Work in Progress").findViewById(R.id.iv_draft).isShown());
    assertFalse(row(list, "Work in Progress").findViewById(R.id.iv_geoblock).isShown());
    // Stadium Tour is blocked for DE, the country the geo-IP service gives this machine.
    assertTrue(row(list, "Stadium Tour").findViewById(R.id.iv_geoblock).isShown());
    assertFalse(row(list, "Ocean Dive").findViewById(R.id.iv_draft).isShown());
  }

  @Test
  public void tapsOpenTheDetailTheCollectionAndTheVrMenu() throws Exception {
    // Set before the screen starts.
    Screens.gyroscope(true);
    MainActivity activity = Screens.main().get();
    RecyclerView list = activity.findViewById(R.id.list);
    assertTrue(TestSupport.idleUntil(15000, () -> texts(list).contains("City Stories")));

    // The first tap only dismisses the download tip that lies over the list.
    tap(text(list, "Ocean Dive"));
    assertFalse(activity.findViewById(R.id.fl_instruction).isShown());
    // No intent recorded: the first tap started nothing.
    assertNull(shadowOf(activity).getNextStartedActivity());

    tap(text(list, "Ocean Dive"));
    Intent detail = shadowOf(activity).getNextStartedActivity();
    assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
    // The detail intent carries a position into ConstantLc.mLinearItems, not an id.
    assertEquals("ocean-dive", ConstantLc.mLinearItems.get(detail.getIntExtra("LayoutNewsAdapter:position", -1)).id);

    tap(text(list, "City Stories"));
    Intent collection = shadowOf(activity).getNextStartedActivity();
    assertEquals(CollectionActivity.class.getName(), collection.getComponent().getClassName());
    // The collection intent's position indexes Constants.mItems instead, with 0 as its default.
    assertEquals("city-stories", Constants.mItems.get(collection.getIntExtra("Collection:position", 0)).id);

    tap(activity.findViewById(R.id.vr_btn));
    TestSupport.idle(100);
    Intent vr = shadowOf(activity).getNextStartedActivity();
    assertEquals(VideoSixGridActivity.class.getName(), vr.getComponent().getClassName());
    // The VR button starts the player in its main-menu mode.
    assertEquals("main", vr.getStringExtra("extra_show_video_or_main"));
  }

  @Test
  public void pullToRefreshReloadsTheListFromTheServer() throws Exception {
    // The download-tip pref is set before the screen starts.
    FileUtils.setBooleanPref(app, "is_see_download_demo_main", false);
    MainActivity activity = Screens.main().get();
    RecyclerView list = activity.findViewById(R.id.list);
    SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
    // Waits until the first load has ended, so the drag starts a new refresh.
    assertTrue(TestSupport.idleUntil(15000, () -> texts(list).contains("Ocean Dive") && !swipe.isRefreshing()));
    // The list object shown now, compared later to prove that a new one replaced it.
    List<LcProjectInfo> shown = Constants.mItems;

    // The spinner's end starts the refresh: Robolectric's stand-in for view animations never tells
    // the view that they ended; real ones, drawn frame by frame as on a device, do.
    ShadowView.setUseRealViewAnimations(true);
    try {
      // Drags from 5% to 50% of the list's height, far enough to trigger a refresh.
      drag(list, 0.05f, 0.5f);
      assertTrue(swipe.isRefreshing());
      // Three frames, half a second apart, let the spinner's animation run to its end.
      draw(list, 3);
      assertTrue(TestSupport.idleUntil(15000, () -> !swipe.isRefreshing()));
    } finally {
      ShadowView.setUseRealViewAnimations(false);
    }
    // A refresh sets a new list object, even with the same projects in it.
    assertNotSame(shown, Constants.mItems);
    assertTrue(texts(list).contains("Ocean Dive"));
  }

  @Test
  public void aFailedLoadShowsTheMessageAndItsRetryLinkReloads() throws Exception {
    // A token the server refuses makes the first load fail.
    repository().setToken("tok-revoked");
    MainActivity activity = Screens.main().get();
    View message = activity.findViewById(R.id.message_empty);
    assertTrue(TestSupport.idleUntil(15000, () -> message.isShown()));
    assertTrue(texts(message).contains(app.getString(R.string.message_no_contents)));
    // The list is hidden while the message shows.
    assertFalse(activity.findViewById(R.id.list).isShown());

    // With a valid token, the retry link loads the list and hides the message.
    repository().setToken(ADA);
    activity.findViewById(R.id.ll_refresh).performClick();
    RecyclerView list = activity.findViewById(R.id.list);
    assertTrue(TestSupport.idleUntil(15000, () -> texts(list).contains("Ocean Dive") && list.isShown()));
    assertFalse(message.isShown());
  }

  @Test
  public void anEmptyTeamShowsTheEmptyMessage() throws Exception {
    // Ben Ortiz's only team, New Studio, has no projects yet.
    repository().setToken("tok-ben-8d2e61b4");
    MainActivity activity = Screens.main().get();
    View message = activity.findViewById(R.id.message_empty);
    assertTrue(TestSupport.idleUntil(15000, () -> message.isShown()));
    assertTrue(texts(message).contains(app.getString(R.string.message_no_contents)));
    // An empty answer leaves the shared list empty, not null.
    assertTrue(Constants.mItems.isEmpty());
  }

  @Test
  public void projectsNeedingANewerAppRaiseTheUpdateSnackbar() throws Exception {
    FileUtils.setBooleanPref(app, "is_see_download_demo_main", false);
    // What the list parser counts when a project's versions are newer than the app reads.
    ConstantLc.NUMBER_OF_VIDEO_NO_SHOW = 2;
    MainActivity activity = Screens.main().get();
    ListMainFragment fragment = (ListMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.list_fragment);
    // The snackbar is raised after the list loads; the fragment keeps it in updateSnackbar.
    assertTrue(TestSupport.idleUntil(6000, () -> fragment.updateSnackbar != null && fragment.updateSnackbar.isShown()));
    View snackbar = fragment.updateSnackbar.getView();
    assertTrue(texts(snackbar).contains("2 videos need a newer version of the app."));
    // The count is read into the message and then set back to 0.
    assertEquals(0, ConstantLc.NUMBER_OF_VIDEO_NO_SHOW);

    snackbar.findViewById(android.support.design.R.id.snackbar_action).performClick();
    Intent store = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    // The action opens a store page ending in this package's id.
    assertTrue(store.getDataString().endsWith("id=" + app.getPackageName()));
  }

  @Test
  public void aLiveProjectRowCountsDownToItsStart() throws Exception {
    MainActivity activity = Screens.main().get();
    RecyclerView list = activity.findViewById(R.id.list);
    assertTrue(TestSupport.idleUntil(15000, () -> texts(list).contains("Ocean Dive")));
    // A live project as the list parser reads it: its start is two days, three hours ahead (UTC).
    LcProjectInfo live = new LcProjectInfo();
    live.id = "concert-live";
    live.titles = "Concert Live";
    live.type = "live";
    SimpleDateFormat utc = new SimpleDateFormat(LcProjectInfo.DATEFORMAT);
    utc.setTimeZone(TimeZone.getTimeZone("UTC"));
    // (51 × 60 + 30) minutes is 3090 minutes, 51.5 hours: two days, three hours and thirty minutes
    // ahead, so the timer reads 02 days and 03 hours.
    live.liveStartTime = utc.format(new Date(System.currentTimeMillis() + (51 * 60 + 30) * 60000L));
    ArrayList<LcProjectInfo> items = new ArrayList<>(Constants.mItems);
    items.add(0, live);
    ((ListMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.list_fragment)).showItemsFromServer(items, true);

    // The row is bound again after the new list is shown; the wait ends once the day field reads
    // 02.
    assertTrue(TestSupport.idleUntil(3000, () -> row(list, "Concert Live") != null
        && "02".equals(((TextView) row(list, "Concert Live").findViewById(R.id.timer_day)).getText().toString())));
    View row = row(list, "Concert Live");
    assertTrue(row.findViewById(R.id.gl_timer).isShown());
    assertEquals("03", ((TextView) row.findViewById(R.id.timer_hour)).getText().toString());
    // A live row shows the countdown in place of the duration.
    assertFalse(row.findViewById(R.id.tv_duration).isShown());
    TextView seconds = row.findViewById(R.id.timer_sec);
    int before = Integer.parseInt(seconds.getText().toString());
    // five seconds of the app's clock: five ticks of the countdown
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    // Five ticks take five seconds off, which modulo 60 is +55; for example 03 becomes 58.
    assertEquals(String.format("%02d", (before + 55) % 60), seconds.getText().toString());
  }

  @Test
  public void rowsShowTheDownloadStateOfTheirProjects() throws Exception {
    DownloadStatus status = new DownloadStatus();
    status.projectId = "mountain-flight";
    status.currentState = DownloadStatus.STATE_DOWNLOADING;
    status.progress = 40;
    // Room refuses main-thread queries, so the row is inserted on its own thread; join makes the
    // screen start only after it is stored.
    Thread insert = new Thread(() -> DatabaseCreator.getInstance().getDatabase().downloadStatusDao().insertReplace(status));
    insert.start();
    insert.join();

    MainActivity activity = Screens.main().get();
    RecyclerView list = activity.findViewById(R.id.list);
    // The row shows the stored progress as "40%" once the status table is read.
    assertTrue(TestSupport.idleUntil(15000, () -> texts(list).contains("Vol en montagne") && texts(list).contains("40%")));
    View row = row(list, "Vol en montagne");
    assertTrue(row.findViewById(R.id.main_progress_container_downloading).isShown());
    assertTrue(texts(row).contains("40%"));
    // Rows with no stored status keep the progress container hidden.
    assertFalse(row(list, "Ocean Dive").findViewById(R.id.main_progress_container_downloading).isShown());
  }

  @Test
  public void drawerItemsOpenTheirScreens() throws Exception {
    MainActivity activity = Screens.main().get();
    // Parallel arrays: each drawer item and the screen it must open.
    int[] items = {R.id.ll_nav_about, R.id.ll_nav_instruction, R.id.ll_nav_share, R.id.ll_nav_mydownloads, R.id.ll_nav_settings};
    Class<?>[] screens = {AboutActivity.class, InstructionsActivity.class, ShareActivity.class, MyDownloadActivity.class, SettingsActivity.class};
    for (int i = 0; i < items.length; i++) {
      activity.findViewById(items[i]).performClick();
      ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
      assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
      // Only settings is started for a result; the others use a plain start, recorded with request
      // code -1.
      assertEquals(screens[i] == SettingsActivity.class ? MainActivity.REQUESTCODE_SETTINGS : -1, started.requestCode);
    }

    activity.findViewById(R.id.ll_nav_contact).performClick();
    // The contact item wraps its mail intent in a chooser.
    Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("mailto:", mail.getDataString());
    assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
  }

  @Test
  public void theTeamHeaderSwitchesToAnActiveTeamAndRefusesAnExpiredOne() throws Exception {
    repository().setToken(ADA);
    MainActivity activity = Screens.main().get();
    View header = activity.findViewById(R.id.ll_header);
    // Waits for the header and a non-empty list, so the team switch below starts from a loaded
    // screen.
    assertTrue(TestSupport.idleUntil(15000, () -> header.getVisibility() == View.VISIBLE && Constants.mItems != null && !Constants.mItems.isEmpty()));
    assertTrue(texts(header).contains("Broadcaster 360"));
    assertTrue(texts(header).contains("Ada Keller"));
    assertTrue(TestSupport.idleUntil(5000, () -> ((ImageView) activity.findViewById(R.id.iv_user_profile)).getDrawable() != null));

    header.performClick();
    ViewGroup teams = activity.findViewById(R.id.ll_teams);
    View teamList = activity.findViewById(R.id.sv_teams);
    assertEquals(View.VISIBLE, teamList.getVisibility());
    // Each team child's first text is its name; the first child is the current team.
    assertEquals("Broadcaster 360", texts(teams.getChildAt(0)).get(0));
    // Trial Studio has no paid plan and its trial has ended; Broadcaster 360's ended too, but it pays.
    assertEquals("Trial Studio\n(expired)", texts(teams.getChildAt(1)).get(0));
    assertEquals("New Studio", texts(teams.getChildAt(2)).get(0));
    List<LcProjectInfo> shown = Constants.mItems;

    // Tapping the expired team changes nothing: the current team stays, the team list stays open
    // and the same list object is shown.
    teams.getChildAt(1).performClick();
    TestSupport.idle(500);
    assertEquals("TEAM_UUID_PLACEHOLDER", repository().getCurrentTeamId());
    assertEquals(View.VISIBLE, teamList.getVisibility());
    assertTrue(shown == Constants.mItems);

    // The finally block puts the server's current team back even when an assertion fails.
    try {
      teams.getChildAt(2).performClick();
      assertEquals(View.GONE, teamList.getVisibility());
      // New Studio has no projects yet
      View empty = activity.findViewById(R.id.message_empty);
      // A new, empty list replaces the old one and the empty message shows.
      assertTrue(TestSupport.idleUntil(15000, () -> shown != Constants.mItems && Constants.mItems.isEmpty() && empty.isShown()));
      assertEquals("team-new", repository().getCurrentTeamId());
      assertTrue(texts(header).contains("New Studio"));
    } finally {
      // the stand-in server keeps Ada's current team for the tests after this one
      java.net.HttpURLConnection back = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("content.server")
          + "/api/teams/TEAM_UUID_PLACEHOLDER/switch?api_token=" + ADA).openConnection();
      // A PUT with the token switches the user's team back; anything but 200 fails the test.
      back.setRequestMethod("PUT");
      assertEquals(200, back.getResponseCode());
    }
  }

  @Test
  public void tenTapsOnTheCopyrightLineRevealTheClientLoginInSettings() throws Exception {
    MainActivity activity = Screens.main().get();
    View copyright = activity.findViewById(R.id.tv_nav_copy_right);
    // Nine taps leave the admin pref off; the tenth turns it on.
    for (int i = 0; i < 9; i++) {
      copyright.performClick();
    }
    assertFalse(FileUtils.getBooleanPref(app, "is_admin_enabled", false));
    copyright.performClick();
    assertTrue(FileUtils.getBooleanPref(app, "is_admin_enabled", false));
  }

  @Test
  public void aRestartedAppShowsTheSavedListBeforeTheServerAnswers() throws Exception {
    RecyclerView firstList = Screens.main().get().findViewById(R.id.list);
    assertTrue(TestSupport.idleUntil(15000, () -> texts(firstList).contains("Ocean Dive")));
    // the list is saved on a background thread: wait for its file
    File saved = new File(FileUtils.getStorageDirectory(app), "json");
    // Waits for any file in the json folder that contains the project id; a file that cannot be
    // read yet counts as not there.
    assertTrue(TestSupport.idleUntil(15000, () -> saved.listFiles() != null && java.util.Arrays.stream(saved.listFiles()).anyMatch(file -> {
      try {
        return FileUtils.readTextFile(file).contains("ocean-dive");
      } catch (java.io.IOException e) {
        return false;
      }
    })));

    // A new process keeps the saved files but drops the app's in-memory state.
    TestSupport.newProcess(app);
    // Only create runs here, so the observer is in place before start and resume load anything.
    ActivityController<MainActivity> restart = Robolectric.buildActivity(MainActivity.class, launchIntent()).create();
    RecyclerView list = restart.get().findViewById(R.id.list);
    List<List<LcProjectInfo>> firstShown = new ArrayList<>();
    list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onItemRangeInserted(int start, int count) {
        // Records the adapter's project list on each insert; the first entry shows what was on
        // screen first.
        firstShown.add(((ListMainAdapter) list.getAdapter()).projects);
      }
    });
    // Runs the rest of the start as the launcher would.
    restart.start().postCreate(null).resume().visible();
    // The saved list is shown first; the server's answer, a new list, replaces it afterwards.
    assertTrue(TestSupport.idleUntil(15000, () -> !firstShown.isEmpty()));
    // The first shown list begins with the saved project.
    assertEquals("ocean-dive", firstShown.get(0).get(0).id);
    // The server's answer sets a different list object in Constants.mItems.
    assertTrue(TestSupport.idleUntil(15000, () -> Constants.mItems != null && Constants.mItems != firstShown.get(0)));
    assertTrue(texts(list).contains("Ocean Dive"));
  }

  private Intent launchIntent() {
    // The launcher intent of this package, as used by a real start.
    return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
  }

  private UserProfileRepository repository() {
    // The same repository the app gets from Injection, so a token set here is the one the screens
    // read.
    return Injection.INSTANCE.provideUserProfileRepository(app);
  }

  /** Frames of the window half a second apart, with their drawing time, as the screen draws them. */
  static void draw(View view, int frames) throws Exception {
    for (int frame = 0; frame < frames; frame++) {
      // Frames are drawn from the root view, with idling between them.
      TestSupport.drawFrame(view.getRootView());
      TestSupport.idle(500);
    }
  }

  /** A finger on the middle of the view, as the window dispatches it. */
  static void tap(View view) {
    int[] at = new int[2];
    view.getLocationInWindow(at);
    // The view's middle in window coordinates, since the events go to the root view.
    float x = at[0] + view.getWidth() / 2f;
    float y = at[1] + view.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    // The up event comes 50 ms after the down event, at the same point.
    view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    // The click a view performs on a tap is posted, so the main looper is idled to run it.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** A finger drawn down the view from one share of its height to another, in ten moves. */
  static void drag(View view, float from, float to) {
    int[] at = new int[2];
    view.getLocationInWindow(at);
    float x = at[0] + view.getWidth() / 2f;
    long t = SystemClock.uptimeMillis();
    View root = view.getRootView();
    root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, at[1] + view.getHeight() * from, 0));
    for (int i = 1; i <= 10; i++) {
      // Move i lies i tenths of the way; from 0.05 to 0.5 on a 1000 px view, the first move is 95
      // px below the top and the last 500 px.
      float y = at[1] + view.getHeight() * (from + (to - from) * i / 10);
      root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
    }
    // The up event comes 20 ms after the tenth move, at the end point.
    root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, at[1] + view.getHeight() * to, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The list row that shows the given text, or null. */
  static View row(RecyclerView list, String text) {
    // Only laid-out children are searched; the first row with an exact text match is returned.
    for (int i = 0; i < list.getChildCount(); i++) {
      if (texts(list.getChildAt(i)).contains(text)) {
        return list.getChildAt(i);
      }
    }
    return null;
  }

  static TextView text(View view, String text) {
    // Depth-first, with exact text equality; null when no TextView matches.
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return (TextView) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      TextView found = text(((ViewGroup) view).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    // Texts in depth-first order, the view's own first; exact strings, so List.contains checks
    // whole texts.
    if (view instanceof TextView) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return texts;
  }
}
