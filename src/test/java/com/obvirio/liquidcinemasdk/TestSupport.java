package com.obvirio.liquidcinemasdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.net.URI;
import java.time.Duration;

/** What the tests share: the stand-in content server and letting the app's threads work. */
public final class TestSupport {
  private TestSupport() {}

  /**
   * Starts the stand-in content server (stubs/server) once per test JVM, on the address that
   * surefire's -Dcontent.server names, outside Robolectric's class loaders.
   */
  public static void startServer() throws Exception {
    // The lock and the marker both live in java.lang, which every class loader shares. A static in
    // this class would exist once per Robolectric loader, and each copy would start the server
    // again.
    synchronized (System.class) {
      if (System.getProperty("test.server.started") != null) {
        return;
      }
      // content.server must be set: without it URI.create gets null and throws
      // NullPointerException.
      URI uri = URI.create(System.getProperty("content.server"));
      // The cast passes the array as main's single argument instead of spreading it as varargs.
      // invoke waits for main, so main has to return before the tests go on.
      Class.forName("ContentServer", true, ClassLoader.getSystemClassLoader())
          .getMethod("main", String[].class)
          .invoke(null, (Object) new String[] {String.valueOf(uri.getPort()), "stubs/server/data"});
      // The marker is set only after main returned, so if main throws, the next test tries again.
      System.setProperty("test.server.started", "true");
    }
  }

  /**
   * Robolectric gives each test a new Application but keeps the app's static state: this drops
   * the process-wide singletons (which hold the previous Application) and project lists, as a new
   * process starts without them, then runs the start-up of the given Application (none: null).
   */
  public static void newProcess(android.content.Context app) throws Exception {
    // the process's downloads and jobs end with it
    java.lang.reflect.Field fetch = com.obvirio.liquidcinemasdk.downloadManager.DownloadUtil.class.getDeclaredField("fetchInstance");
    fetch.setAccessible(true);
    if (fetch.get(null) != null) {
      ((com.tonyodev.fetch2.Fetch) fetch.get(null)).close();
    }
    // Without this, a job scheduled by an earlier test keeps its tag pending, and a new job with
    // that tag is dropped.
    java.lang.reflect.Field pending = com.firebase.jobdispatcher.GooglePlayDriver.class.getDeclaredField("PENDING");
    pending.setAccessible(true);
    ((java.util.Map<?, ?>) pending.get(null)).clear();
    String[] singletons = {"jsonDownload.data.CachedLcProjectDataSource", "jsonDownload.data.local.LocalLcProjectDataSource",
        "jsonDownload.data.remote.LcProjectRemoteDataSource", "jsonDownload.AppSettingsHelper",
        "sixdigittoken.data.UserProfileRepository", "sixdigittoken.data.local.LocalUserProfileDataSource",
        "sixdigittoken.data.remote.UserProfileRemoteDataSource", "branding.data.BrandingRepository",
        "branding.data.BrandingContextHelper", "branding.data.local.LocalBrandingDataSource",
        "branding.data.remote.BrandingRemoteDataSource", "data.source.WeakContextPreferencesDataSource",
        "downloadManager.DownloadUtil", "downloadManager.database.DatabaseCreator",
        "downloadManager.viewmodel.DownloadStateViewModel"};
    for (String name : singletons) {
      Class<?> type = Class.forName("com.obvirio.liquidcinemasdk." + name);
      for (java.lang.reflect.Field field : type.getDeclaredFields()) {
        int modifiers = field.getModifiers();
        // Final, primitive and String statics, and any field named lock, keep their values from
        // the previous test.
        if (java.lang.reflect.Modifier.isStatic(modifiers) && !java.lang.reflect.Modifier.isFinal(modifiers)
            && !field.getType().isPrimitive() && field.getType() != String.class && !field.getName().equals("lock")) {
          field.setAccessible(true);
          field.set(null, null);
        }
      }
    }
    java.lang.reflect.Field location = VideoQualityUtils.class.getDeclaredField("downloadLocation");
    location.setAccessible(true);
    location.set(null, null);
    // Statics of classes outside the list, and primitive statics inside it, must be reset here by
    // hand, or they leak into the next test.
    Constants.customizationEnabled = true;
    Constants.mItems = null;
    Constants.teamNames.clear();
    ConstantLc.setLinearItems(null);
    ConstantLc.initialized = false;
    com.obvirio.liquidcinemasdk.downloadManager.DownloadUtil.isDownloadOverWifiOnly = true;
    com.obvirio.liquidcinemasdk.data.LcProjectInfo.availableLang.clear();
    ConstantLc.NUMBER_OF_VIDEO_NO_SHOW = 0;
    // With null, as after() passes, the state is only dropped and the app is not started again.
    if (app != null) {
      BaseApplication.initApplication(app);
    }
  }

  /**
   * What the screen tests start and end with: the stand-in server and a new process before each
   * test, the singletons dropped after it; a fresh install also deletes the app's storage folder
   * (which Robolectric keeps from one test to the next) before the new process and after the test.
   */
  public static org.junit.rules.ExternalResource newProcessRule(boolean freshInstall) {
    return new org.junit.rules.ExternalResource() {
      private android.content.Context app;

      @Override
      protected void before() throws Throwable {
        startServer();
        app = org.robolectric.RuntimeEnvironment.getApplication();
        if (freshInstall) {
          // The folder is deleted before newProcess so the start-up finds none of an earlier
          // test's files.
          FileUtils.deleteRecursively(new java.io.File(FileUtils.getStorageDirectory(app)));
        }
        newProcess(app);
      }

      @Override
      protected void after() {
        try {
          if (freshInstall) {
            FileUtils.deleteRecursively(new java.io.File(FileUtils.getStorageDirectory(app)));
          }
          newProcess(null);
        } catch (Exception e) {
          // after() may not throw checked exceptions.
          throw new AssertionError(e);
        }
      }
    };
  }

  /** One frame of the window drawn as the screen draws it, with its drawing time. */
  public static void drawFrame(android.view.View root) throws Exception {
    // root must be attached to a window, or mAttachInfo is null and the lines below throw. It must
    // also be laid out: a zero width or height makes createBitmap throw.
    java.lang.reflect.Field attachInfo = android.view.View.class.getDeclaredField("mAttachInfo");
    attachInfo.setAccessible(true);
    Object info = attachInfo.get(root);
    java.lang.reflect.Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
    drawingTime.setAccessible(true);
    // View.getDrawingTime() returns this value, so animations advance to now for this frame.
    drawingTime.setLong(info, android.os.SystemClock.uptimeMillis());
    root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
        android.graphics.Bitmap.Config.ARGB_8888)));
  }

  /** Runs the main looper for about the given time while background threads work. */
  public static void idle(long millis) throws InterruptedException {
    // Timing is by wall clock. Each round moves the looper's clock 50 ms and sleeps 50 ms so
    // background threads make progress: idle(200) takes about four rounds. With zero or less, only
    // the final idle runs.
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(50);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper until the condition holds, at most the given time; returns whether it held. */
  public static boolean idleUntil(long millis, java.util.function.BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    // The condition is checked before any idling, so one that already holds returns true at once.
    // The limit can be overrun by up to one idle(100) round.
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        return false;
      }
      idle(100);
    }
    return true;
  }
}
