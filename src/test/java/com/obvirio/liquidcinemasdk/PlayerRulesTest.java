/*
 * Checks under Robolectric the rules the player rests on: SRT parsing, subtitle choice by device
 * language, stream choice by decoder, screen size and server answers, the analysis screen's
 * per-URL verdicts, the return after a branch jump, and up next into a collection. Tests that need
 * HTTP answers use the MockWebServer below, whose answers serve sets, and it is shut down after
 * each test. Static state a test changes, such as GPU_NAME or the default Locale, is put back in
 * tearDown or a finally block so later tests see the defaults.
 */
package com.obvirio.liquidcinemasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.widget.TextView;
import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import com.obvirio.liquidcinemasdk.data.LcResourceInfo;
import com.obvirio.liquidcinemasdk.events.Action;
import com.obvirio.liquidcinemasdk.subtitle.Caption;
import com.obvirio.liquidcinemasdk.subtitle.FormatSRT;
import com.obvirio.liquidcinemasdk.subtitle.TimedTextObject;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The rules the player rests on: subtitles, the choice of stream, the analysis verdicts, the
 * branch stack of the actions, the order of play into a collection.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {
  @Rule
  public final TestRule process = TestSupport.newProcessRule(false);

  private final MockWebServer cdn = new MockWebServer();

  @After
  public void tearDown() throws Exception {
    cdn.shutdown();
    // Reset here as well as in the test, so an assertion failing before the test resets it does
    // not leave the 2K GPU name for later tests.
    VideoQualityUtils.GPU_NAME = null;
  }

  /** Answers every path that contains one of the given parts, and 404 for the rest. */
  private void serve(String body, String... found) {
    cdn.setDispatcher(new Dispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) {
        for (String part : found) {
          if (request.getPath().contains(part)) {
            // Only a GET of a path ending in /project gets the body; other matched paths, such as
            // the video URLs in the stream test, get an empty 200, so for them a match only means
            // the file exists.
            return new MockResponse().setBody(request.getPath().endsWith("/project") && request.getMethod().equals("GET") ? body : "");
          }
        }
        // Matching is by substring, so "/missing-4k-h265.mp4" lands here: it holds "-4k-h265" but
        // not "/4k-h265".
        return new MockResponse().setResponseCode(404);
      }
    });
  }

  @Test
  public void srtCuesBecomeCaptionsWithTheirTimesAndLineBreaks() throws Exception {
    // A byte order mark comes before the first cue number; the second cue has no number and a dot
    // before its milliseconds; the third has a bad time line; the fourth starts at the same time
    // as the second.
    String srt = "\uFEFF1\n00:00:01,000 --> 00:00:04,250\nBelow the surface.\nFollow the diver.\n\n"
        + "00:01:02.500 --> 00:01:05,000\nNo cue number.\n\n3\nnot a time\nDropped.\n\n"
        + "4\n00:01:02,500 --> 00:01:03,000\nSame start.\n";
    TimedTextObject parsed = new FormatSRT().parseFile("subtitle.srt", new ByteArrayInputStream(srt.getBytes(StandardCharsets.UTF_8)));
    List<Caption> captions = new ArrayList<>(parsed.captions.values());
    // Three, not four: the cue with "not a time" is dropped, while the unnumbered cue is kept.
    assertEquals(3, captions.size());
    assertEquals(1000, captions.get(0).start.millis);
    // 00:00:04,250 gives 4 * 1000 + 250 = 4250 ms.
    assertEquals(4250, captions.get(0).end.millis);
    // Each text line, the last one included, ends in "<br />".
    assertEquals("Below the surface.<br />Follow the diver.<br />", captions.get(0).text);
    // 00:01:02.500 gives 62 * 1000 + 500 = 62500, so a dot is read like a comma.
    assertEquals(62500, captions.get(1).start.millis);
    assertEquals("Same start.<br />", captions.get(2).text);
    // Two cues start at 62500; the later one is keyed at 62501, so a duplicate start moves one
    // millisecond on instead of replacing the earlier caption.
    assertEquals(62501, (int) parsed.captions.lastKey());
    assertEquals(1, parsed.errorCount);
  }

  @Test
  public void theProjectFolderSubtitleOfTheDeviceLanguageIsChosen() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // Subtitle files carry the language code after an underscore in their names.
    File folder = new File(context.getFilesDir(), "project/branch");
    folder.mkdirs();
    Files.write(new File(folder, "subtitle_en.srt").toPath(), "1\n00:00:01,000 --> 00:00:02,000\nHello\n".getBytes());
    Files.write(new File(folder, "subtitle_de.srt").toPath(), "1\n00:00:01,000 --> 00:00:02,000\nHallo\n".getBytes());
    Locale locale = Locale.getDefault();
    try {
      Locale.setDefault(Locale.GERMAN);
      // With German as default, the _de file wins although an _en file sits beside it.
      TimedTextObject german = VideoQualityUtils.findSubtitleInFolder(folder.getPath(), context, null);
      assertEquals("Hallo<br />", german.captions.firstEntry().getValue().text);
      Locale.setDefault(Locale.FRENCH);
      // No _fr file exists, and the test expects null rather than a file in another language.
      assertNull(VideoQualityUtils.findSubtitleInFolder(folder.getPath(), context, null));
    } finally {
      // The default Locale is shared by the whole JVM, so it is restored even when an assertion
      // fails.
      Locale.setDefault(locale);
    }
  }

  private static void addDecoder(String mime) {
    // Registers a decoder, not an encoder, for the MIME type up to 3840x2160 with flexible YUV
    // 4:2:0 output, so the codec list reports that the format can be decoded.
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("decoder " + mime).setIsEncoder(false)
        .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createVideoFormat(mime, 3840, 2160))
            .setColorFormats(new int[] {android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
  }

  private LiquidCinemaUtils choose(LcResourceInfo info, boolean lower, int screen) {
    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... voids) {
        return null;
      }
    };
    // The AsyncTask does nothing; the true flag is the same in every call, and only lower and
    // screen vary.
    return VideoQualityUtils.getHighestVideoUrl(info, true, lower, screen, task, RuntimeEnvironment.getApplication());
  }

  @Test
  public void theStreamIsChosenByCodecResolutionScreenAndWhatTheServerHas() throws Exception {
    // These four paths answer; any other, such as the missing ones set later, gets 404.
    serve(null, "/4k-h265", "/4k-h264", "/2k-h265", "/2k-h264");
    LcResourceInfo info = new LcResourceInfo();
    info.video_stream_4kH265 = cdn.url("/4k-h265.mp4").toString();
    info.video_stream_4k = cdn.url("/4k-h264.mp4").toString();
    info.video_stream_2kH265 = cdn.url("/2k-h265.mp4").toString();
    info.video_stream_2k = cdn.url("/2k-h264.mp4").toString();
    // Only the 2K H.264 stream carries the timecode flag; it comes back as enabled once that
    // stream is chosen.
    info.video_stream_2kIsTimeCode = true;

    // Only an HEVC decoder is added, so the H.265 streams are playable.
    addDecoder("video/hevc");
    // HEVC plus a 2560 screen gives 4K H.265.
    assertEquals(info.video_stream_4kH265, choose(info, false, 2560).value);
    assertEquals("a small screen gets 2K", info.video_stream_2kH265, choose(info, false, 1280).value);
    assertEquals("the backup is 2K", info.video_stream_2kH265, choose(info, true, 2560).value);
    // The first GPU name in list_devices_2K.
    VideoQualityUtils.GPU_NAME = RuntimeEnvironment.getApplication().getResources().getStringArray(
        com.liquidcinemavr.arte360daydream.R.array.list_devices_2K)[0];
    assertEquals("a GPU listed for 2K gets 2K", info.video_stream_2kH265, choose(info, false, 2560).value);
    VideoQualityUtils.GPU_NAME = null;

    // 4K H.265 now answers 404 and 2K H.265 is gone, leaving 4K H.264 as the best stream that
    // exists.
    info.video_stream_4kH265 = cdn.url("/missing-4k-h265.mp4").toString();
    info.video_stream_2kH265 = null;
    assertEquals("what the server lacks is skipped", info.video_stream_4k, choose(info, false, 2560).value);
    info.video_stream_4k = null;
    assertEquals(info.video_stream_2k, choose(info, false, 2560).value);
    assertTrue("with its timecode flag", choose(info, false, 2560).enabled);
    info.video_stream_2k = cdn.url("/missing-2k.mp4").toString();
    // When the last candidate answers 404, no stream is chosen at all.
    assertNull(choose(info, false, 2560));
  }

  @Test
  public void theAnalysisFindsMissesOrLacksEachUrlOfAProject() throws Exception {
    // The ${server} placeholder is filled in, and the reef's 1080p video is renamed to a path the
    // server lacks, so its row reads Not found.
    String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/projects/ocean-dive.json")), StandardCharsets.UTF_8)
        .replace("${server}", PlayerTest.SERVER).replace("od-reef/videos/1080p.mp4", "od-reef/videos/missing.mp4");
    // Serves the URLs inside the project JSON, while cdn serves only the project document, wrapped
    // in "data".
    TestSupport.startServer();
    serve("{\"data\":" + json + "}", "/project");
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    LiquidCinemaSDK.analyseProjectJson(host, cdn.url("/project").toString(), "");
    // The analysis runs asynchronously; the activity it starts carries the results to the analysis
    // screen.
    assertTrue(TestSupport.idleUntil(15000, () -> shadowOf(host).peekNextStartedActivity() != null));
    Intent results = shadowOf(host).getNextStartedActivity();
    LiquidCinemaSDKAnalysisActivity screen = Robolectric.buildActivity(LiquidCinemaSDKAnalysisActivity.class, results).setup().get();
    List<String> rows = MainScreenTest.texts(screen.findViewById(com.liquidcinemavr.arte360daydream.R.id.ll_parent));
    assertEquals("od-intro", rows.get(0));
    assertTrue(rows.contains("video_stream_2k_h264 : OK"));
    assertTrue(rows.contains("video_stream_4k_h264 : Empty"));
    assertTrue(rows.contains("xml_location : OK"));
    // The Not found row comes after the od-reef row.
    assertTrue(rows.toString(), rows.indexOf("od-reef") < rows.indexOf("video_stream_2k_h264 : Not found"));

    android.view.ViewGroup list = screen.findViewById(com.liquidcinemavr.arte360daydream.R.id.ll_parent);
    // Finds the Not found row by its text and clicks it.
    for (int i = 0; i < list.getChildCount(); i++) {
      if (((TextView) list.getChildAt(i)).getText().toString().equals("video_stream_2k_h264 : Not found")) {
        list.getChildAt(i).performClick();
        break;
      }
    }
    assertTrue("a row's URL in a dialog", MainScreenTest.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
        .contains(PlayerTest.OCEAN + "od-reef/videos/missing.mp4"));
  }

  /** An action of the branch's events, as the parser hands it over. */
  private static Action action(String uuid, int type, String branchId) {
    // Uuid is the key that CallbackAction is called with.
    Action action = new Action();
    action.Uuid = uuid;
    action.Type = type;
    action.BranchID = branchId;
    action.isEnabled = true;
    action.Platform = "daydream";
    return action;
  }

  @Test
  @Config(shadows = PlayerDevice.Texture.class)
  public void aBackActionAfterAJumpReturnsToTheBranchAndTimeItLeft() throws Exception {
    // Every source plays as a 60-second clip, long enough for the seek to 30 s.
    PlayerDevice.install(60000);
    // A gyroscope is present and VR is off.
    Screens.gyroscope(true);
    VideoHelper.IS_VR_ON = false;
    PlayerTest.loadProjects();
    VideoSixGridActivity player = PlayerTest.playing(0);
    VideoHelper controller = player.controller;
    // the intro's events jump to the reef, the reef's go back
    controller.branchActions = Collections.singletonList(action("jump", Action.TYPE_JUMP, "od-reef"));
    controller.seekTo(30000, true);
    assertTrue(TestSupport.idleUntil(1000, () -> controller.getVideoPlayer().getCurrentPosition() >= 30000));
    // The real position, which may already be past 30000.
    int left = controller.getVideoPlayer().getCurrentPosition();
    player.CallbackAction("jump");
    // frames drives display frames until the reef branch plays.
    assertTrue("jumps to the reef", PlayerTest.frames(player, 15000, () -> "od-reef".equals(controller.resourceInfo.branchId) && controller.isPlaying()));
    // Now the reef's events hold a back action.
    controller.branchActions = Collections.singletonList(action("back", Action.TYPE_BACK, ""));
    player.CallbackAction("back");
    assertTrue("returns to the intro", PlayerTest.frames(player, 15000, () -> "od-intro".equals(controller.resourceInfo.branchId) && controller.isPlaying()));
    // At or after the recorded position, so playback resumes where the intro left off rather than
    // from the start.
    assertTrue("at the time it left", controller.getVideoPlayer().getCurrentPosition() >= left);
  }

  @Test
  public void upNextIntoACollectionLoadsItsChildrenAndPlaysTheFirst() throws Exception {
    // Waits until mountain-flight has loaded.
    Screens.main("mountain-flight");
    LcProjectInfo stories = Constants.mItems.stream().filter(project -> project.id.equals("city-stories")).findFirst().get();
    // The collection's children are not loaded before up next.
    assertTrue(stories.childProjects.isEmpty());
    // Opened at mountain-flight's linear position, the screen offers City Stories next.
    ActivityController<UpNextActivity> screen = Robolectric.buildActivity(UpNextActivity.class, new Intent(Screens.app(), UpNextActivity.class)
        .putExtra("LayoutNewsAdapter:position", Screens.project("mountain-flight").linearPosition)).setup();
    UpNextActivity upNext = screen.get();
    assertEquals("City Stories", ((TextView) upNext.findViewById(com.liquidcinemavr.arte360daydream.R.id.tv_up_next_title)).getText().toString());
    upNext.findViewById(com.liquidcinemavr.arte360daydream.R.id.ll_upnext).performClick();
    Intent play = Screens.awaitStarted();
    // the screen finished itself; Android pauses it, which stops its countdown
    screen.pause();
    assertEquals(VideoSixGridActivity.class.getName(), play.getComponent().getClassName());
    // The player is started at city-night's linear position.
    assertEquals("city-night", ConstantLc.mLinearItems.get(play.getIntExtra("extra_linear_position", -1)).id);
    // Going up next into the collection loaded both of its children.
    assertEquals(2, stories.childProjects.size());
  }
}
