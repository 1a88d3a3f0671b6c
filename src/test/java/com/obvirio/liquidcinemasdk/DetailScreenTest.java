/*
 * Exercises DetailActivity under Robolectric with a fresh process for each test. Each test loads
 * content through Screens.main, opens the screen, and judges play, share and VR actions by the
 * intent that each one starts. The play button is tested under each of its preconditions: a
 * missing gyroscope, no network, another download in progress, and a live project whose start is
 * still ahead. A final case sets a user token and checks the draft and geo-block badges.
 */
package com.obvirio.liquidcinemasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.liquidcinemavr.arte360daydream.R;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The project detail screen, as the list starts it, against the stand-in content server. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

  @Rule
  public final TestRule process = TestSupport.newProcessRule(false);

  @Test
  public void showsTheProjectAndPlaysItInThePlayer() throws Exception {
    // findViewById returns the first matching view, which has to lead to the Ocean Dive detail
    // that the assertions below expect.
    MainActivity main = Screens.main("ocean-dive").get();
    main.findViewById(R.id.view_click_content).performClick();
    Intent intent = Screens.awaitStarted();
    DetailActivity detail = Screens.start(DetailActivity.class, intent);
    View root = detail.getWindow().getDecorView();
    assertTrue(Screens.shows(root, "Ocean Dive"));
    assertTrue(Screens.shows(root, "Created by Broadcaster 360 Studio"));
    assertTrue(Screens.shows(root, "More on the website"));
    assertTrue(Screens.shows(root, "Ocean Dive: a 360° film in VR."));
    assertEquals(View.GONE, detail.findViewById(R.id.iv_draft).getVisibility());
    // a volume key leaves the detail open
    detail.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
    assertFalse(detail.isFinishing());

    // With a gyroscope present and storage granted, play goes straight to the player, unlike in
    // the tests that follow.
    Screens.gyroscope(true);
    Screens.grantStorage();
    detail.findViewById(R.id.iv_play).performClick();
    Intent player = Screens.awaitStarted();
    assertEquals(VideoSixGridActivity.class.getName(), player.getComponent().getClassName());
    assertEquals("video", player.getStringExtra("extra_show_video_or_main"));
    // The player receives the project by its linear position, which must equal the project's
    // linearPosition.
    assertEquals(Screens.project("ocean-dive").linearPosition, player.getIntExtra("extra_linear_position", -1));

    // Share receives the project id under "uid", and the VR menu item sends "main", as the
    // collection screen's VR button does.
    shadowOf(detail).clickMenuItem(R.id.action_share);
    Intent share = Screens.awaitStarted();
    assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    assertEquals("ocean-dive", share.getStringExtra("uid"));
    shadowOf(detail).clickMenuItem(R.id.vr_btn);
    Intent menu = Screens.awaitStarted();
    assertEquals("main", menu.getStringExtra("extra_show_video_or_main"));
  }

  @Test
  public void warnsOnceWhenTheDeviceHasNoGyroscope() throws Exception {
    Screens.main("ocean-dive");
    DetailActivity detail = Screens.detail("ocean-dive");
    Screens.gyroscope(false);
    Screens.grantStorage();
    detail.findViewById(R.id.iv_play).performClick();
    // The warning appears after the click returns, so it is polled for, and no activity may start
    // until it is accepted.
    assertTrue(TestSupport.idleUntil(10000, () -> Screens.dialog() != null));
    assertNull(Screens.started());
    ((AlertDialog) Screens.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertNotNull(Screens.awaitStarted());

    // A second play on the same screen starts at once with no dialog, which shows that the warning
    // is given only on the first attempt.
    detail.findViewById(R.id.iv_play).performClick();
    assertNotNull(Screens.awaitStarted());
    assertNull(Screens.dialog());
  }

  @Test
  public void withoutNetworkOrDownloadItAlertsInsteadOfPlaying() throws Exception {
    Screens.main("ocean-dive");
    DetailActivity detail = Screens.detail("ocean-dive");
    // Clearing the active network and broadcasting CONNECTIVITY_ACTION makes the screen see the
    // device as offline, and the short idle lets the receiver run before the click.
    shadowOf((ConnectivityManager) detail.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    detail.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    TestSupport.idle(200);
    detail.findViewById(R.id.iv_play).performClick();
    TestSupport.idle(500);
    assertTrue(Screens.shows(Screens.dialog().getWindow().getDecorView(), detail.getString(R.string.message_error_play_no_internet)));
    assertNull(Screens.started());
  }

  @Test
  public void withDownloadsRunningItAsksFirst() throws Exception {
    Screens.main("ocean-dive");
    // A separate server sends 200000 bytes at 1000 bytes per second, so about 200 s, which keeps
    // this Fetch download in DOWNLOADING for the whole test.
    MockWebServer files = new MockWebServer();
    files.enqueue(new MockResponse().setBody(new Buffer().write(new byte[200000])).throttleBody(1000, 1, TimeUnit.SECONDS));
    com.tonyodev.fetch2.Fetch fetch = com.obvirio.liquidcinemasdk.downloadManager.DownloadUtil.getFetch(Screens.app());
    // downloads run on Wi-Fi only by default
    DownloadTest.network(RuntimeEnvironment.getApplication(), ConnectivityManager.TYPE_WIFI);
    try {
      String file = new File(Screens.app().getCacheDir(), "other.mp4").getPath();
      fetch.enqueue(Collections.singletonList(new Request(files.url("/other.mp4").toString(), file)), list -> { }, error -> { });
      // getDownloadsWithStatus answers through a callback, so the result travels through a
      // one-element array that the polling lambda reads.
      boolean[] running = new boolean[1];
      assertTrue(TestSupport.idleUntil(10000, () -> {
        fetch.getDownloadsWithStatus(Status.DOWNLOADING, list -> running[0] = !list.isEmpty());
        return running[0];
      }));
      // The project played here differs from the running download, so play must first show the
      // warning_cancel dialog and start the player only after confirmation.
      DetailActivity detail = Screens.detail("mountain-flight");
      Screens.gyroscope(true);
      Screens.grantStorage();
      detail.findViewById(R.id.iv_play).performClick();
      assertTrue(TestSupport.idleUntil(10000, () -> Screens.dialog() != null));
      assertTrue(Screens.shows(Screens.dialog().getWindow().getDecorView(), detail.getString(R.string.warning_cancel)));
      assertNull(Screens.started());
      ((AlertDialog) Screens.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      assertEquals(VideoSixGridActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
    } finally {
      // Cleaning up in finally stops the slow transfer and the server even when an assertion
      // fails.
      fetch.deleteAll();
      files.shutdown();
    }
  }

  @Test
  public void aLiveProjectCountsDownToItsStartThenOffersPlay() throws Exception {
    Screens.main("concert-live");
    DetailActivity detail = Screens.detail("concert-live");
    // Before the start time the countdown grid takes the play button's place, and INVISIBLE keeps
    // the button's space in the layout.
    assertEquals(View.VISIBLE, detail.findViewById(R.id.countdown_grid).getVisibility());
    assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_play).getVisibility());
    TestSupport.idle(1500);
    int days = Integer.parseInt(((TextView) detail.findViewById(R.id.timer_day)).getText().toString());
    // Concert Live starts 2031/06/21 18:00:00 (UTC)
    SimpleDateFormat utc = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    utc.setTimeZone(TimeZone.getTimeZone("UTC"));
    // toDays truncates the difference: for example, 10 days and 23 hours before the start reads
    // 10.
    assertEquals(TimeUnit.MILLISECONDS.toDays(utc.parse("2031/06/21 18:00:00").getTime() - System.currentTimeMillis()), days);

    // Moves the clock on by one day more than the days shown, so the start has passed at the next
    // update and play and the live badge appear.
    SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + TimeUnit.DAYS.toMillis(days + 1));
    TestSupport.idle(100);
    assertEquals(View.GONE, detail.findViewById(R.id.countdown_grid).getVisibility());
    assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_play).getVisibility());
    assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_live).getVisibility());
  }

  @Test
  public void showsTheDraftAndGeoBlockBadgesToALoggedInClient() throws Exception {
    // The token is set before content loads, so the badges are checked as a logged-in client sees
    // them.
    Injection.INSTANCE.provideUserProfileRepository(Screens.app()).setToken("tok-ada-5c1e9a7f");
    Screens.main("work-in-progress", "stadium-tour");
    DetailActivity draft = Screens.detail("work-in-progress");
    // Each project shows its own badge and hides the other one.
    assertEquals(View.VISIBLE, draft.findViewById(R.id.iv_draft).getVisibility());
    assertEquals(View.GONE, draft.findViewById(R.id.iv_geoblock).getVisibility());
    DetailActivity blocked = Screens.detail("stadium-tour");
    assertEquals(View.VISIBLE, blocked.findViewById(R.id.iv_geoblock).getVisibility());
    assertEquals(View.GONE, blocked.findViewById(R.id.iv_draft).getVisibility());
  }
}
