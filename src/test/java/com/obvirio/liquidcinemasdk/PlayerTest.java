/*
 * Robolectric tests that drive the player screens end to end against a local content server:
 * projects are loaded through the main screen, a player is opened with the extras the detail
 * screen uses, and frames are drawn through PlayerDevice until playback conditions hold. The
 * helpers build on each other: loadProjects fills ConstantLc.mLinearItems, open and playing start
 * VideoSixGridActivity at a position in that list, and frames alternates drawn frames with looper
 * idling until a condition holds or a wall-clock deadline passes. Several tests change shared
 * project items, static quality settings or the default uncaught-exception handler, and restore
 * them in finally blocks. The analytics tests read the lines the server appends under
 * stubs/server/data/received and count only the lines added after the test began.
 */
package com.obvirio.liquidcinemasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.liquidcinemavr.arte360daydream.R;
import com.obvirio.liquidcinemasdk.subtitle.Caption;
import java.io.File;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The player as the detail screen starts it, against the stand-in content server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerDevice.Texture.class)
public class PlayerTest {
  /**
   * System.getProperty returns null when the property is unset, and string concatenation then
   * turns every URL below into one starting with "null".
   */
  static final String SERVER = System.getProperty("content.server");
  /**
   * Base of the ocean-dive project's branch folders; expected video and XML URLs are this plus
   * "<branch>/...".
   */
  static final String OCEAN = SERVER + "/public/teams/TEAM_UUID_PLACEHOLDER/projects/ocean-dive/data/";

  @Before
  public void setUp() throws Exception {
    // Per-test setup: the server, a fresh app process and a device whose clips last 60000 ms;
    // IS_VR_ON is static, so it is reset here so that each player opens in magic-window mode with
    // the rotate prompt.
    TestSupport.startServer();
    TestSupport.newProcess(RuntimeEnvironment.getApplication());
    PlayerDevice.install(60000);
    Screens.gyroscope(true);
    VideoHelper.IS_VR_ON = false;
  }

  /** The main screen loads the team's projects, as the app does before anything plays. */
  static void loadProjects() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Robolectric.buildActivity(MainActivity.class,
        context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
    // Later tests index items 0 and 1 and wrap from the last item, so at least three items must
    // have arrived before anything opens.
    assertTrue(TestSupport.idleUntil(20000, () -> ConstantLc.mLinearItems != null && ConstantLc.mLinearItems.size() >= 3));
  }

  /** The player as the detail screen starts it. */
  static VideoSixGridActivity open(int position) {
    // Position indexes ConstantLc.mLinearItems, so loadProjects must already have run.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSixGridActivity.class)
        .putExtra("extra_show_video_or_main", "video").putExtra("extra_linear_position", position);
    return Screens.start(VideoSixGridActivity.class, intent);
  }

  /** Lets the device draw frames until the condition holds. */
  static boolean frames(Activity activity, long millis, java.util.function.BooleanSupplier condition) throws Exception {
    // The deadline is wall-clock time, not looper time, so slow frames shorten the number of
    // iterations.
    long end = System.currentTimeMillis() + millis;
    // The condition is checked before the first frame, so a condition that already holds returns
    // true with no frame drawn; it is checked again after each frame and 100 ms idle, so a
    // condition met just before the deadline still counts.
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        return false;
      }
      PlayerDevice.frame(activity);
      TestSupport.idle(100);
    }
    return true;
  }

  /** Opens the project in magic-window mode, taps the rotate prompt and waits until it plays. */
  static VideoSixGridActivity playing(int position) throws Exception {
    VideoSixGridActivity player = open(position);
    // The prompt shows only in magic-window mode, which setUp selects by turning VR off.
    assertEquals(View.VISIBLE, player.findViewById(R.id.ll_rotate_screen).getVisibility());
    player.findViewById(R.id.ll_rotate_screen).performClick();
    // Both the controller's playback and the renderer's videoReady flag must hold, since either
    // can become true before the other.
    assertTrue("plays", frames(player, 20000, () -> player.controller.isPlaying() && player.renderer.videoReady));
    return player;
  }

  @Test
  public void playsTheEntryBranchWithItsEventsAndCaptions() throws Exception {
    loadProjects();
    VideoSixGridActivity player = playing(0);
    VideoHelper controller = player.controller;

    // Position 0 is ocean-dive, and its entry branch is od-intro.
    assertEquals("od-intro", controller.resourceInfo.branchId);
    assertEquals(OCEAN + "od-intro/videos/1080p.mp4", controller.videoUrl);
    // The event XML is saved under the app's storage directory as
    // resources/<project>/<branch>/video.xml.
    File events = new File(FileUtils.getStorageDirectory(player) + "/resources/ocean-dive/od-intro/video.xml");
    assertTrue("the event XML is fetched for the parser", events.isFile());
    // The renderer keeps parsed captions in a private field, read here by reflection.
    List<Caption> captions = ReflectionHelpers.getField(player.renderer, "subtitles");
    assertEquals(2, captions.size());
    // Caption times are in milliseconds: the first caption starts at 1000 ms, the second ends at
    // 9500 ms.
    assertEquals(1000, captions.get(0).start.millis);
    assertEquals(9500, captions.get(1).end.millis);
    assertEquals("Welcome below the surface.", captions.get(0).text);
    // The captions toggle shows only because the branch has captions.
    assertEquals(View.VISIBLE, player.findViewById(R.id.ll_cc_toggle).getVisibility());
  }

  @Test
  public void aVimeoHostedProjectPlaysTheStreamOfItsVimeoAnswer() throws Exception {
    // Opens the main screen for the forest-walk project, whose video is hosted on Vimeo and
    // resolved through the server's Vimeo answer.
    Screens.main("forest-walk");
    com.obvirio.liquidcinemasdk.data.LcProjectInfo forest = Screens.project("forest-walk");
    com.obvirio.liquidcinemasdk.data.LcResourceInfo branch = forest.branchVideoInfos.get(0);
    // from the stand-in's me/videos/76979871: the HLS link, the duration and the MP4 files
    assertEquals(95, branch.video_duration);
    assertEquals(SERVER + "/vimeo/files/76979871/hd.mp4", branch.video_download_4k);
    VideoSixGridActivity player = playing(forest.linearPosition);
    assertEquals("fw-main", player.controller.resourceInfo.branchId);
    // The player streams the HLS master playlist, while the 4K download field holds the MP4 file.
    assertEquals(SERVER + "/vimeo/files/76979871/master.m3u8", player.controller.videoUrl);
  }

  @Test
  public void controlsShowOnTapPauseSeekToggleAndHide() throws Exception {
    loadProjects();
    VideoSixGridActivity player = playing(0);
    VideoHelper controller = player.controller;
    View controls = player.findViewById(R.id.rl_media_control);
    // Controls start hidden and appear only after a tap.
    assertEquals(View.INVISIBLE, controls.getVisibility());

    player.handleTap(10, 10);
    assertTrue("a tap shows the controls", TestSupport.idleUntil(2000, () -> controls.getVisibility() == View.VISIBLE));
    // The total after " - " matches the 60000 ms given to PlayerDevice.install in setUp, shown as
    // 1:00; frames are drawn because the label updates as playback advances.
    assertTrue(frames(player, 3000, () -> ((TextView) player.findViewById(R.id.tv_current_position)).getText().toString().endsWith(" - 1:00")));
    // Up next names the item after position 0, that is the item at index 1.
    assertEquals(ConstantLc.mLinearItems.get(1).titles, ((TextView) player.findViewById(R.id.tv_up_next_title)).getText().toString());

    // The same button toggles playback: the first click pauses and the second resumes.
    player.findViewById(R.id.play_button).performClick();
    assertFalse(controller.isPlaying());
    player.findViewById(R.id.play_button).performClick();
    assertTrue(controller.isPlaying());

    // The listener is called directly with fromUser true, as a drag would call it; the progress
    // value is the target position in ms, as the following assertion shows.
    shadowOf((android.widget.SeekBar) player.findViewById(R.id.seek_bar)).getOnSeekBarChangeListener()
        .onProgressChanged(player.findViewById(R.id.seek_bar), 30000, true);
    assertTrue(TestSupport.idleUntil(1000, () -> controller.getVideoPlayer().getCurrentPosition() >= 30000));

    // The captions state is read from the colour of the on/off indicator, so any change of colour
    // counts as toggled.
    int subtitlesOn = ccColour(player);
    player.findViewById(R.id.ll_cc_toggle).performClick();
    assertTrue(subtitlesOn != ccColour(player));

    // after four seconds, on a timer of its own
    assertTrue("the controls hide by themselves", TestSupport.idleUntil(10000, () -> controls.getVisibility() == View.INVISIBLE));

    // Entering VR pauses playback and shows the insert-VR overlay; tapping its play icon hides the
    // overlay and resumes.
    player.findViewById(R.id.ll_vr_toggle).performClick();
    assertTrue(VideoHelper.IS_VR_ON);
    assertFalse(controller.isPlaying());
    assertEquals(View.VISIBLE, player.findViewById(R.id.fl_insert_vr).getVisibility());
    player.findViewById(R.id.iv_vr_play).performClick();
    assertEquals(View.GONE, player.findViewById(R.id.fl_insert_vr).getVisibility());
    assertTrue(controller.isPlaying());
  }

  @Test
  public void completionOpensUpNextWhichCountsDownToTheNextProject() throws Exception {
    // Overrides the 60000 ms from setUp so the clip ends within the 10 s wait below.
    PlayerDevice.install(3000);
    loadProjects();
    VideoSixGridActivity player = playing(0);
    assertTrue("the clip ends", frames(player, 10000, player::isFinishing));
    // On completion the player finishes with RESULT_OK and result_code 1, then starts
    // UpNextActivity.
    assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
    assertEquals(1, shadowOf(player).getResultIntent().getIntExtra("result_code", 0));
    Intent upNext = shadowOf(player).getNextStartedActivity();
    assertEquals(UpNextActivity.class.getName(), upNext.getComponent().getClassName());

    UpNextActivity screen = Screens.start(UpNextActivity.class, upNext);
    assertEquals(ConstantLc.mLinearItems.get(1).titles, ((TextView) screen.findViewById(R.id.tv_up_next_title)).getText().toString());
    // Replay restarts the same project, at position 0.
    screen.findViewById(R.id.iv_replay).performClick();
    assertEquals(0, shadowOf(screen).getNextStartedActivity().getIntExtra("extra_linear_position", -1));

    // A fresh screen from the same intent, since the replay click has already started an activity
    // from the first one.
    screen = Screens.start(UpNextActivity.class, upNext);
    // An effectively final copy for the lambda, because screen is reassigned.
    UpNextActivity counting = screen;
    assertTrue("after ten seconds the next project plays",
        TestSupport.idleUntil(25000, () -> shadowOf(counting).peekNextStartedActivity() != null));
    Intent next = shadowOf(screen).getNextStartedActivity();
    assertEquals(VideoSixGridActivity.class.getName(), next.getComponent().getClassName());
    // The countdown starts the player at the next position, 1.
    assertEquals(1, next.getIntExtra("extra_linear_position", -1));
  }

  static int ccColour(Activity player) {
    // Assumes the indicator's background is a plain ColorDrawable; any other drawable throws
    // ClassCastException here.
    return ((android.graphics.drawable.ColorDrawable) player.findViewById(R.id.view_cc_on_off).getBackground()).getColor();
  }

  @Test
  public void nativeEventsAndActionsDrivePlaybackAndTheBranchStack() throws Exception {
    loadProjects();
    VideoSixGridActivity player = playing(0);
    VideoHelper controller = player.controller;
    VideoRenderer renderer = player.renderer;
    // The renderer's native events drive playback: -3 pauses, -2 resumes, -8 and -7 switch
    // captions off and back on.
    renderer.handleBranchEvent(-3);
    assertFalse(controller.isPlaying());
    renderer.handleBranchEvent(-2);
    assertTrue(controller.isPlaying());
    int subtitlesOn = ccColour(player);
    renderer.handleBranchEvent(-8);
    assertTrue(subtitlesOn != ccColour(player));
    renderer.handleBranchEvent(-7);
    assertEquals(subtitlesOn, ccColour(player));

    // an action of the branch's events, as the parser hands it over, run from the native side
    com.obvirio.liquidcinemasdk.events.Action jump = new com.obvirio.liquidcinemasdk.events.Action();
    jump.Uuid = "od-intro-jump";
    jump.Type = com.obvirio.liquidcinemasdk.events.Action.TYPE_JUMP;
    jump.BranchID = "od-reef";
    jump.isEnabled = true;
    jump.Platform = "daydream";
    // Replaces the branch's parsed actions, so the callback below finds only this jump by its
    // Uuid.
    controller.branchActions = java.util.Collections.singletonList(jump);
    player.CallbackAction("od-intro-jump");
    // The jump loads od-reef and pushes od-intro onto the branch stack.
    assertTrue("jumps to the reef", frames(player, 15000, () -> "od-reef".equals(controller.resourceInfo.branchId) && controller.isPlaying()));
    assertEquals(OCEAN + "od-reef/videos/1080p.mp4", controller.videoUrl);

    // The first back pops the stack to od-intro, and the second finds the stack empty and closes
    // the player.
    player.backButtonImp();
    assertTrue("back returns to the branch it came from",
        frames(player, 15000, () -> "od-intro".equals(controller.resourceInfo.branchId) && controller.isPlaying()));
    player.backButtonImp();
    assertTrue("with no branch left, back leaves the player", player.isFinishing());
    // The activity started on leaving carries is_back_button_pressed set to true.
    assertTrue(shadowOf(player).getNextStartedActivity().getBooleanExtra("is_back_button_pressed", false));
  }

  @Test
  public void aStillBranchShowsItsBackgroundAndLoopsItsSound() throws Exception {
    loadProjects();
    // Changes the loaded item in place, so the player reads these still-branch fields when it
    // opens.
    com.obvirio.liquidcinemasdk.data.LcResourceInfo intro = ConstantLc.mLinearItems.get(0).branchVideoInfos.get(0);
    assertEquals("od-intro", intro.branchId);
    intro.isStillBranch = true;
    intro.still_branch_background_location = SERVER + "/public/teams/TEAM_UUID_PLACEHOLDER/projects/ocean-dive/od-en/images/poster-320x_.png";
    intro.still_branch_sound_location = OCEAN + "od-intro/videos/1080p.mp4";
    intro.video_duration = 5000;
    try {
      VideoSixGridActivity player = open(0);
      player.findViewById(R.id.ll_rotate_screen).performClick();
      VideoHelper controller = player.controller;
      // stillBranchPath is set once the background image has been downloaded; the file check below
      // confirms it.
      assertTrue(frames(player, 15000, () -> controller.stillBranchPath != null && player.renderer.videoReady));
      assertTrue(new File(controller.stillBranchPath).isFile());
      // The looping sound player is a private field of the controller, read by reflection.
      android.media.MediaPlayer sound = ReflectionHelpers.getField(controller, "stillSoundPlayer");
      assertTrue(sound.isLooping());
      assertTrue("the branch's time runs", frames(player, 3000, () -> player.renderer.streamTextureId > 15));
    } finally {
      // The item is shared through ConstantLc, so the flag is restored even when an assertion
      // fails.
      intro.isStillBranch = false;
    }
  }

  @Test
  public void aMissingVideoOr4kWithoutSupportEndsWithItsMessageAndCode() throws Exception {
    loadProjects();
    com.obvirio.liquidcinemasdk.data.LcResourceInfo intro = ConstantLc.mLinearItems.get(0).branchVideoInfos.get(0);
    String stream = intro.video_stream_2k;
    okhttp3.mockwebserver.MockWebServer cdn = new okhttp3.mockwebserver.MockWebServer();
    // Every request gets status 200 with an empty body, whatever path it asks for.
    cdn.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
      @Override
      public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
        return new okhttp3.mockwebserver.MockResponse().setResponseCode(200);
      }
    });
    try {
      // A URL the content server does not serve, so loading fails and the not-found error appears
      // with code -2.
      intro.video_stream_2k = OCEAN + "od-intro/videos/missing.mp4";
      VideoSixGridActivity player = open(0);
      player.findViewById(R.id.ll_rotate_screen).performClick();
      assertError(player, R.string.message_error_video_not_found, -2);

      // a 4K stream only, whose picture this device's decoder cannot show
      intro.video_stream_2k = null;
      // Only a 4K stream is left, on the MockWebServer above.
      intro.video_stream_4k = cdn.url("/od-intro/4k/master.m3u8").toString();
      VideoQualityUtils.screenLongSide = 2560;
      // A video width of 0 stands for a picture the decoder could not show; 1920 is restored in
      // finally.
      PlayerDevice.videoWidth = 0;
      player = open(0);
      player.findViewById(R.id.ll_rotate_screen).performClick();
      VideoSixGridActivity stalled = player;
      // The result is ignored: assertError below waits again for the dialog and checks the message
      // and code.
      frames(player, 9000, () -> errorShown() && stalled.controller.isFinished);
      assertError(player, R.string.message_error_4k_not_supported_or_internet, -4);
    } finally {
      // Restores every changed static and item field, and stops the MockWebServer.
      intro.video_stream_2k = stream;
      intro.video_stream_4k = null;
      VideoQualityUtils.screenLongSide = 0;
      PlayerDevice.videoWidth = 1920;
      cdn.shutdown();
    }
  }

  @Test
  public void waitingForALiveStreamStopsRetryingOnceThePlayerCloses() throws Exception {
    loadProjects();
    com.obvirio.liquidcinemasdk.data.LcProjectInfo project = ConstantLc.mLinearItems.get(0);
    String type = project.type;
    List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    // Collects exceptions thrown on any thread, so a crash after the activity is gone is caught
    // here instead of ending the run.
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    try {
      // a live stream that is found but does not load
      project.type = "live";
      // Robolectric's MediaPlayer throws this IOException when the entry URL is set as data
      // source, so the live stream never loads.
      org.robolectric.shadows.ShadowMediaPlayer.addException(org.robolectric.shadows.util.DataSource.toDataSource(
          OCEAN + "od-intro/videos/1080p.mp4"), new java.io.IOException("no stream yet"));
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSixGridActivity.class)
          .putExtra("extra_show_video_or_main", "video").putExtra("extra_linear_position", 0);
      org.robolectric.android.controller.ActivityController<VideoSixGridActivity> screen =
          Robolectric.buildActivity(VideoSixGridActivity.class, intent).setup().visible();
      screen.get().findViewById(R.id.ll_rotate_screen).performClick();
      assertTrue(frames(screen.get(), 15000, PlayerTest::errorShown));
      android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
      assertEquals(screen.get().getString(R.string.message_error_video_not_found_Live), shadowOf(dialog).getMessage().toString());
      // The negative button chooses to wait for the stream instead of leaving.
      dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
      TestSupport.idle(100);
      // the user waits, then leaves before it plays
      screen.pause().stop().destroy();
      // Eleven real seconds give a retry started by the waiting player time to run after teardown;
      // any exception it throws ends up in crashes.
      Thread.sleep(11000);
      assertEquals(java.util.Collections.emptyList(), crashes);
    } finally {
      // Restores the default handler and the project type even when an assertion fails.
      Thread.setDefaultUncaughtExceptionHandler(handler);
      project.type = type;
    }
  }

  /** Whether the player's error dialog (the latest alert dialog) is shown. */
  static boolean errorShown() {
    android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    // Returns false when no alert dialog has been created yet.
    return dialog != null && dialog.isShowing();
  }

  static void assertError(VideoSixGridActivity player, int message, int code) throws Exception {
    assertTrue(TestSupport.idleUntil(10000, PlayerTest::errorShown));
    android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(player.getString(message), shadowOf(dialog).getMessage().toString());
    // The positive button closes the player, which must finish with RESULT_CANCELED and the given
    // error_code.
    dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    TestSupport.idle(100);
    assertTrue(player.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(player).getResultCode());
    assertEquals(code, shadowOf(player).getResultIntent().getIntExtra("error_code", 0));
  }

  @Test
  public void theVrMenuLoadsPostersOpensACollectionAndPlaysWhatNativeChooses() throws Exception {
    // Ada's team has seven projects: the grid of six has a second page
    Injection.INSTANCE.provideUserProfileRepository(RuntimeEnvironment.getApplication()).setToken("tok-ada-5c1e9a7f");
    loadProjects();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSixGridActivity.class)
        .putExtra("extra_show_video_or_main", "main");
    // The main mode opens the VR menu, so IS_VR_ON is true despite setUp turning it off.
    VideoSixGridActivity menu = Screens.start(VideoSixGridActivity.class, intent);
    assertTrue(VideoHelper.IS_VR_ON);
    List<com.obvirio.liquidcinemasdk.data.LcProjectInfo> page = menu.getProjectList();
    // Only the first six posters are fetched, one grid page; the seventh stays null until page 2
    // is shown.
    assertTrue("the posters of the first page", frames(menu, 15000, () -> page.stream().limit(6)
        .allMatch(project -> project.posterPath != null && new File(project.posterPath).isFile())));

    assertEquals(7, page.size());
    assertEquals(null, page.get(6).posterPath);
    // Pages are numbered from 1.
    menu.pageNumberChangedFromNative(2);
    assertTrue("the poster of the second page", frames(menu, 15000, () -> page.get(6).posterPath != null && new File(page.get(6).posterPath).isFile()));
    menu.pageNumberChangedFromNative(1);

    int collection = 0;
    // Finds the first collection in the list; with no collection the index runs past the end and
    // get throws.
    while (page.get(collection).projectType != ConstantLc.PROJECTTYPE_COLLECTION) {
      collection++;
    }
    com.obvirio.liquidcinemasdk.data.LcProjectInfo opened = page.get(collection);
    menu.openCollectionFromNative(collection);
    // The collection's own list of child projects becomes the menu's list, compared here by
    // identity.
    assertTrue("the collection's projects and posters", frames(menu, 15000, () -> !menu.getProjectList().isEmpty()
        && menu.getProjectList() == opened.childProjects && opened.childProjects.stream()
        .allMatch(project -> project.posterPath != null && new File(project.posterPath).isFile())));

    // Plays the first project of the collection; from VR the player skips the rotate prompt.
    menu.startMovieFromNative(0);
    assertFalse(menu.mainPageShown);
    assertTrue("plays in VR, without the rotate prompt", frames(menu, 15000, () -> menu.controller.isPlaying()));
    assertEquals(View.GONE, menu.findViewById(R.id.ll_rotate_screen).getVisibility());
    int last = ConstantLc.mLinearItems.size() - 1;
    // Previous from index 0 wraps to the last item and next from it wraps back to 0; -12 returns
    // to the main page.
    menu.renderer.handleBranchEvent(-4);
    assertEquals("previous from the first is the last", last, menu.controller.currentItemIndex);
    menu.renderer.handleBranchEvent(-5);
    assertEquals("next from the last is the first", 0, menu.controller.currentItemIndex);
    menu.renderer.handleBranchEvent(-12);
    assertTrue(menu.mainPageShown);
  }

  @Test
  public void theHeatmapOfAPlayedBranchIsPostedOnTeardown() throws Exception {
    java.nio.file.Path received = java.nio.file.Paths.get("stubs/server/data/received/heatmap.jsonl");
    // Counts the lines already in the file, so records from earlier tests or runs are skipped.
    int before = received.toFile().exists() ? java.nio.file.Files.readAllLines(received).size() : 0;
    loadProjects();
    VideoSixGridActivity player = playing(0);
    // two seconds of the app's clock, a frame every 50 ms
    for (int i = 0; i < 40; i++) {
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
      PlayerDevice.frame(player);
    }
    double played = player.controller.getVideoPlayer().getCurrentPosition() / 1000.0;
    // Releasing the video sends the heatmap record.
    player.controller.releaseVideo();
    assertTrue(frames(player, 8000, () -> posted(received, before, "\"project_id\":\"ocean-dive\"") != null));
    String record = posted(received, before, "\"project_id\":\"ocean-dive\"");
    assertTrue(record, record.contains("\"branch_id\":\"od-intro\""));
    assertTrue(record, record.contains("\"time\":\"0.00<br />"));
    // a sample each quarter of a second of the movie (the interval the app sets), a frame late at most
    int samples = record.replaceAll(".*\"time\":\"([^\"]*)\".*", "$1").split("<br />").length;
    assertTrue(samples + " samples in " + played + " s", samples - 1 <= played / 0.25 && samples >= played / 0.35);
  }

  static String posted(java.nio.file.Path received, int after, String field) {
    List<String> lines;
    try {
      // A file that does not exist yet throws an IOException, and null is returned so the caller
      // keeps polling.
      lines = java.nio.file.Files.readAllLines(received);
    } catch (java.io.IOException e) {
      return null;
    }
    // Skips the lines present before the test and returns the first later line that contains the
    // field.
    return lines.stream().skip(after).filter(line -> line.contains(field)).findFirst().orElse(null);
  }

  @Test
  public void playingSendsAStreamingHitWithTheProjectAndTheAuthSession() throws Exception {
    java.nio.file.Path received = java.nio.file.Paths.get("stubs/server/data/received/measurement.jsonl");
    int before = received.toFile().exists() ? java.nio.file.Files.readAllLines(received).size() : 0;
    loadProjects();
    VideoSixGridActivity player = playing(0);
    // Waits for the first measurement hit naming ocean-dive among the lines added during this
    // test.
    assertTrue("a hit reaches the stand-in", frames(player, 8000, () -> posted(received, before, "\"msCid\":\"ocean-dive\"") != null));
    String hit = posted(received, before, "\"msCid\":\"ocean-dive\"");
    assertTrue(hit, hit.contains("\"serial\":\"YOUR_ESTAT_SERIAL\"") && hit.contains("\"cmsEV\":\"state\""));
    // level 1 is the language, level 3 the VR mode
    assertTrue(hit, hit.matches(".*\"cmsS1\":\"[a-z]{2}\".*") && hit.matches(".*\"cmsS3\":\"(VR|-)\".*"));
    // the stand-in's auth gives UUIDs; without its answer the library makes up a random number
    assertTrue(hit, hit.matches(".*\"cmsVI\":\"[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}\".*"));
  }

  @Test
  public void thePlayerApiFetchesAProjectAndItsResourcesAndPlaysThem() throws Exception {
    // A bare host activity stands for an embedding app that launches the SDK.
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    String json = SERVER + "/api/published/branching/ocean-dive";
    LiquidCinemaSDK.launchLiquidCinemaFromJson(host, json, "test-key");
    // Fetching and parsing the published JSON is asynchronous; the start of VideoSdkActivity marks
    // its end.
    assertTrue(TestSupport.idleUntil(15000, () -> shadowOf(host).peekNextStartedActivity() != null));
    Intent intent = shadowOf(host).getNextStartedActivity();
    assertEquals(VideoSdkActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("test-key", intent.getStringExtra("serial_key"));
    // The intent carries both branch resources of the project.
    List<com.obvirio.liquidcinemasdk.data.LcResourceInfo> infos = intent.getParcelableArrayListExtra("video_info");
    assertEquals(2, infos.size());

    VideoSdkActivity player = Screens.start(VideoSdkActivity.class, intent);
    // The SDK player starts in VR.
    assertTrue(VideoHelper.IS_VR_ON);
    assertTrue("plays what it is given", frames(player, 15000, () -> player.controller.isPlaying()));
    assertEquals(OCEAN + "od-intro/videos/1080p.mp4", player.controller.videoUrl);

    LiquidCinemaSDK.getDownloadResource(json, host);
    // Waits for the separate resource download to report IS_DOWNLOADRES_READY before reading its
    // results.
    assertTrue(TestSupport.idleUntil(15000, () -> LiquidCinemaSDK.isParseJsonReady() == LiquidCinemaSDK.IS_DOWNLOADRES_READY));
    assertEquals(2, LiquidCinemaSDK.getCurrentLcResourceInfosSize());
    // Index 1 is the reef branch; its event XML lives under xml/ on the server.
    assertEquals(OCEAN + "od-reef/xml/video.xml", LiquidCinemaSDK.getXml_location(1));

    LiquidCinemaSDK.launchLiquidCinemaPlayer(host, "test-key", OCEAN + "od-reef/videos/1080p.mp4");
    // A single URL becomes one resource, marked as the entry video.
    List<com.obvirio.liquidcinemasdk.data.LcResourceInfo> single = shadowOf(host).getNextStartedActivity().getParcelableArrayListExtra("video_info");
    assertEquals(OCEAN + "od-reef/videos/1080p.mp4", single.get(0).video_stream_2k);
    assertTrue(single.get(0).isEntryVideo);

    player.controller.showVideoNotFound("online");
    player.controller.finishActivity();
    // The not-found error leaves code -2 in a static field that the embedding app reads after the
    // player closes.
    assertEquals("the embedding app reads how it ended", -2, LiquidCinemaSDK.getErrorCode());
  }
}
