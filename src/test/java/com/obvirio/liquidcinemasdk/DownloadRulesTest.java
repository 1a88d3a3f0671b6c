/*
 * Tests the download rules directly through DownloadOperations and Fetch, with files served by a
 * MockWebServer whose FileDispatcher can throttle, fail a given number of requests, disconnect,
 * claim a false length and honour Range headers. Each test starts a download through start, then
 * polls the stored status row, the latest notification, the file length and the request log. setUp
 * resets the download engine, selects Wi-Fi and grants storage before the server starts.
 * failuresTold counts onError callbacks with a proxy listener.
 */
package com.obvirio.liquidcinemasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.Snackbar;
import android.widget.TextView;
import com.liquidcinemavr.arte360daydream.R;
import com.obvirio.liquidcinemasdk.downloadManager.DownloadOperations;
import com.obvirio.liquidcinemasdk.downloadManager.DownloadUtil;
import com.obvirio.liquidcinemasdk.downloadManager.StringPair;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;
import com.tonyodev.fetch2.FetchListener;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the download jobs rest on, with files served by MockWebServer: slow, failing or resumable. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
  /**
   * JUnit builds a new instance for each test, so every test gets its own server and dispatcher,
   * and app is set in setUp.
   */
  Application app;
  MockWebServer web = new MockWebServer();
  FileDispatcher files = new FileDispatcher();

  @Before
  public void setUp() throws Exception {
    TestSupport.startServer();
    app = RuntimeEnvironment.getApplication();
    DownloadTest.resetDownloadEngine(app);
    DownloadTest.network(app, ConnectivityManager.TYPE_WIFI);
    Screens.grantStorage();
    web.setDispatcher(files);
    web.start();
  }

  @After
  public void tearDown() throws Exception {
    TestSupport.idle(300);
    TestSupport.newProcess(null);
    web.shutdown();
  }

  @Test
  public void notifiesProgressPauseAndEndAndResumesToTheFullSize() throws Exception {
    // 3 << 20 is 3145728 bytes; at 128 KiB every 250 ms (512 KiB/s) the transfer takes about 6 s,
    // long enough to see progress and to pause midway.
    files.body = new byte[3 << 20];
    files.throttled = true;
    File file = start("p1", "Project One", 3);
    // [1-9]\d*% accepts "5%" or "40%" but not "0%", so a nonzero progress has been posted.
    assertTrue(TestSupport.idleUntil(10000, () -> text(notification()).matches("[1-9]\\d*%")));
    assertEquals("Project One", title(notification()));
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    assertNotNull(manager.getNotificationChannel(notification().getChannelId()));

    DownloadOperations.pauseDownload(app, "p1");
    assertTrue(TestSupport.idleUntil(5000, () -> DownloadTest.stored("p1").currentState == DownloadStatus.STATE_PAUSED
        && text(notification()).matches("Paused \\(\\d+%\\)")));
    // a chunk on its way when the pause came may still be written: wait until the file stops growing
    long part;
    do {
      part = file.length();
      TestSupport.idle(500);
    } while (part != file.length());
    // A length strictly between empty and full shows that the pause stopped the transfer midway.
    assertTrue(part > 0 && part < files.body.length);

    // A resume that sends a Range header is answered by FileDispatcher with 206 and only the
    // remaining bytes.
    DownloadOperations.resumeDownloadImp(app, "p1");
    assertTrue(TestSupport.idleUntil(15000, () -> file.length() == files.body.length && DownloadTest.stored("p1").currentState == DownloadStatus.STATE_COMPLETE
        && notification() == null));
    // completedSize is compared with the 3 MB passed to start, with zero tolerance.
    assertEquals(3, DownloadTest.stored("p1").completedSize, 0);
  }

  @Test
  public void wifiOnlyKeepsDownloadsOffMobileData() throws Exception {
    // This DownloadTest instance is built by hand for its screen helpers, so no JUnit setup runs
    // for it and app is set directly.
    DownloadTest screens = new DownloadTest();
    screens.app = app;
    DownloadTest.network(app, ConnectivityManager.TYPE_MOBILE);
    DetailActivity detail = screens.openDetail("Ocean Dive");
    detail.findViewById(R.id.click_pad).performClick();
    TestSupport.idle(1000);
    assertEquals("Download over Wi-Fi only", snackbarText(detail));
    assertEquals("Download", DownloadTest.status(detail));

    DownloadTest.network(app, ConnectivityManager.TYPE_WIFI);
    files.body = new byte[3 << 20];
    files.throttled = true;
    start("p2", "Project Two", 3);
    assertTrue(TestSupport.idleUntil(10000, () -> DownloadTest.stored("p2").progress > 0));
    DownloadTest.network(app, ConnectivityManager.TYPE_MOBILE);
    assertTrue(TestSupport.idleUntil(5000, () -> DownloadTest.stored("p2").currentState == DownloadStatus.STATE_PAUSED));
    // No new request may reach the server in the next 2 s: a download paused by mobile data is not
    // retried there.
    int requests = files.ranges.size();
    TestSupport.idle(2000);
    assertEquals(requests, files.ranges.size());
  }

  @Test
  public void autoResumeRetriesAFailedDownloadOfAProjectNotPaused() throws Exception {
    // One failure makes the first request return 500; a failed request returns before it is
    // logged, so only the successful retry appears in ranges.
    files.body = new byte[4096];
    files.failures = 1;
    File file = start("p3", "Project Three", 0);
    assertTrue(TestSupport.idleUntil(15000, () -> file.length() == 4096 && DownloadTest.stored("p3").currentState == DownloadStatus.STATE_COMPLETE));
    assertEquals(1, files.ranges.size());

    // With 100 failures queued, every request fails, and 100 - files.failures counts the failures
    // the server has sent.
    files.failures = 100;
    int[] told = failuresTold();
    start("p4", "Project Four", 0);
    // The new failure is retried at once by the auto-resume job; a failure that comes in after the
    // pause marks the project failed again. The user pauses once the app has been told that the
    // retry failed too, and of every failure the server answered.
    assertTrue(TestSupport.idleUntil(10000, () -> told[0] >= 2 && told[0] == 100 - files.failures
        && DownloadTest.stored("p4").currentState == DownloadStatus.STATE_FAILED));
    // A retry the job sent just before the pause can still fail after it: the user pauses again
    // until the project stays paused.
    int pauses = 0;
    // Pausing is repeated at most five times, until all sent failures have been told and the row
    // reads paused.
    do {
      DownloadOperations.pauseDownload(app, "p4");
      TestSupport.idle(500);
    } while (++pauses < 5 && (told[0] != 100 - files.failures || DownloadTest.stored("p4").currentState != DownloadStatus.STATE_PAUSED));
    // Over 12 s no further request may reach the server, so a paused project is not auto-resumed.
    int failures = files.failures;
    TestSupport.idle(12000);
    assertEquals(failures, files.failures);
  }

  @Test
  public void aFailedDownloadIsRetriedFromMyDownloads() throws Exception {
    Screens.main("ocean-dive");
    files.body = new byte[4096];
    files.failures = 100;
    int[] told = failuresTold();
    File file = start("p5", "Project Five", 0);
    // failed once and once more on the auto-resume job's retry at once
    assertTrue(TestSupport.idleUntil(10000, () -> told[0] >= 2 && DownloadTest.stored("p5").currentState == DownloadStatus.STATE_FAILED));
    MyDownloadActivity downloads = Screens.start(MyDownloadActivity.class, new Intent(app, MyDownloadActivity.class));
    TestSupport.idle(500);
    assertTrue(MainScreenTest.texts(DownloadTest.downloadRow(downloads, "Project Five")).contains("Download failed"));
    // With no failures left, the retry started from the row can complete with all 4096 bytes.
    files.failures = 0;
    DownloadTest.downloadRow(downloads, "Project Five").findViewById(R.id.click_pad_mydownload).performClick();
    assertTrue(TestSupport.idleUntil(10000, () -> file.length() == 4096 && DownloadTest.stored("p5").currentState == DownloadStatus.STATE_COMPLETE));
  }

  @Test
  public void connectionAndSpaceErrorsShowTheirMessages() throws Exception {
    // DISCONNECT_AT_START closes the socket before any response, which the app reports as a
    // connection problem in a toast.
    files.disconnect = true;
    start("ocean-dive", "Ocean Dive", 0);
    assertTrue(TestSupport.idleUntil(5000, () -> DownloadTest.stored("ocean-dive").currentState == DownloadStatus.STATE_FAILED));
    DownloadTest screens = new DownloadTest();
    screens.app = app;
    DetailActivity detail = screens.openDetail("Ocean Dive");
    assertEquals("Download failed", DownloadTest.status(detail));
    assertEquals("The download stopped because of a connection problem.", ShadowToast.getTextOfLatestToast());

    files.disconnect = false;
    files.body = new byte[1024];
    // A claimed Content-Length of Long.MAX_VALUE / 2 for a 1024-byte body makes the download need
    // more space than exists, so it fails with the storage message.
    files.claimedLength = Long.MAX_VALUE / 2;
    start("mountain-flight", "Vol en montagne", 0);
    assertTrue(TestSupport.idleUntil(5000, () -> DownloadTest.stored("mountain-flight").currentState == DownloadStatus.STATE_FAILED));
    screens.openDetail("Vol en montagne");
    assertTrue(MainScreenTest.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
        .contains("There is not enough storage space for this download."));
  }

  // ---- helpers

  /**
   * Starts the download of one file of the server as the project's download, as DownloadProjectTask
   * does, and lets the app write the project's row of the status table (which the tests then poll).
   */
  File start(String projectId, String title, int sizeMb) throws InterruptedException {
    // The file goes to downloads/<projectId>/video.mp4 under the external files directory, and the
    // dispatcher serves the same body at /<projectId>.mp4 as for any other path.
    File file = new File(app.getExternalFilesDir(null), "downloads/" + projectId + "/video.mp4");
    DownloadOperations.startDownloads(app, projectId, title, sizeMb,
        Collections.singletonList(new StringPair(web.url("/" + projectId + ".mp4").toString(), file.getPath())), false, 1, null);
    TestSupport.idleUntil(5000, () -> DownloadTest.stored(projectId) != null);
    return file;
  }

  /** The download failures the app is told of, counted right after the app's own listener. */
  int[] failuresTold() {
    // A one-element array lets the proxy's lambda increment the count while the test reads it.
    int[] told = {0};
    DownloadUtil.getFetch(app).addListener((FetchListener) Proxy.newProxyInstance(FetchListener.class.getClassLoader(),
        new Class<?>[] {FetchListener.class}, (proxy, method, args) -> "onError".equals(method.getName()) ? ++told[0] : null));
    return told;
  }

  Notification notification() {
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    List<Notification> all = shadowOf(manager).getAllNotifications();
    // Returns the most recent notification, or null when none is posted; title and text turn null
    // into "", so matches and equals never receive null.
    return all.isEmpty() ? null : all.get(all.size() - 1);
  }

  static String title(Notification notification) {
    return notification == null ? "" : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
  }

  static String text(Notification notification) {
    return notification == null ? "" : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
  }

  static String snackbarText(android.app.Activity activity) {
    Snackbar.SnackbarLayout layout = DownloadTest.find(activity.getWindow().getDecorView(), Snackbar.SnackbarLayout.class);
    return layout == null ? null : ((TextView) layout.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
  }

  /** Serves body, from the asked Range on; fails the first requests or breaks off when told. */
  static final class FileDispatcher extends Dispatcher {
    /**
     * The test thread writes these fields while the server's threads read them, hence volatile.
     */
    volatile byte[] body = new byte[0];
    volatile boolean throttled;
    volatile boolean disconnect;
    volatile int failures;
    volatile long claimedLength = -1;
    /** The Range header of each download request (null without one). */
    final List<String> ranges = Collections.synchronizedList(new ArrayList<>());

    @Override
    public MockResponse dispatch(RecordedRequest request) {
      if ("google.com".equals(request.getHeader("Referer"))) {
        // the app's look for a redirect before it enqueues
        return new MockResponse();
      }
      if (disconnect) {
        return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
      }
      // A failing request returns before its Range header is read, so it never enters ranges.
      if (failures > 0) {
        failures--;
        return new MockResponse().setResponseCode(500);
      }
      String range = request.getHeader("Range");
      ranges.add(range);
      // The regex keeps the first number of the header: "bytes=1048576-" gives 1048576, and with
      // no header the body starts at 0.
      int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
      // A resumed request gets 206 and a Content-Range for the rest of the body, for example bytes
      // 1048576-3145727/3145728 for a 3145728-byte body.
      MockResponse response = new MockResponse().setResponseCode(from > 0 ? 206 : 200)
          .setBody(new Buffer().write(body, from, body.length - from));
      if (from > 0) {
        response.setHeader("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
      }
      if (claimedLength > 0) {
        response.setHeader("Content-Length", claimedLength);
      }
      return throttled ? response.throttleBody(128 * 1024, 250, TimeUnit.MILLISECONDS) : response;
    }
  }
}
