package com.obvirio.liquidcinemasdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): creates the Application that the manifest names, launches the
 * manifest's MAIN/LAUNCHER intent, lets the main looper run a few seconds (-Dstart.seconds),
 * follows the activities it starts, prints the foreground activity and its visible texts and
 * saves a PNG of its window under target/screens/. Run only on demand: mvn test -Dtest=AppStart.
 */
public class AppStart {

  @Test
  public void start() throws Exception {
    String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
    String app = attribute(manifest, "<application", "android:name");
    String launcher = launcherActivity(manifest);
    for (String name : new String[] {launcher, app}) {
      try {
        Class.forName(name, false, getClass().getClassLoader());
      } catch (ClassNotFoundException e) {
        fail("The " + (name.equals(app) ? "application" : "launcher activity") + " " + name
            + " is not built yet (it waits in src/pending): the app cannot start.");
      }
    }
    Result result = JUnitCore.runClasses(Run.class);
    for (Failure failure : result.getFailures()) {
      System.out.println(failure.getTrace());
    }
    assertTrue("the app did not start", result.wasSuccessful());
  }

  static String attribute(String xml, String tag, String name) {
    Matcher m = Pattern.compile(Pattern.quote(tag) + "\\b[^>]*?" + name + "=\"([^\"]+)\"", Pattern.DOTALL).matcher(xml);
    return m.find() ? m.group(1) : null;
  }

  static String launcherActivity(String manifest) {
    Matcher m = Pattern.compile("<activity\\b[^>]*?android:name=\"([^\"]+)\"(?:(?!</activity>).)*android.intent.category.LAUNCHER", Pattern.DOTALL).matcher(manifest);
    return m.find() ? m.group(1) : null;
  }

  /** Runs under Robolectric: the Application from the manifest, then the launcher intent. */
  @RunWith(RobolectricTestRunner.class)
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public static class Run {
    @Test
    public void launch() throws Exception {
      android.content.Context context = RuntimeEnvironment.getApplication();
      System.out.println("Application: " + context.getClass().getName());
      Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      long seconds = Long.getLong("start.seconds", 5);
      Activity activity = null;
      for (int hop = 0; intent != null && hop < 5; hop++) {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Starting " + type.getName());
        activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        runLooper(seconds);
        Intent next = shadowOf(activity).getNextStartedActivity();
        intent = next != null && next.getComponent() != null ? next : null;
      }
      print(activity);
    }

    static void runLooper(long seconds) throws InterruptedException {
      long end = System.currentTimeMillis() + seconds * 1000;
      while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
      }
      shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(Activity activity) throws Exception {
      System.out.println("Foreground activity: " + activity.getClass().getName());
      View root = activity.getWindow().getDecorView();
      List<String> texts = new ArrayList<>();
      collectTexts(root, texts);
      System.out.println("Visible texts:");
      for (String text : texts) {
        System.out.println("  " + text);
      }
      int width = Math.max(root.getWidth(), 1);
      int height = Math.max(root.getHeight(), 1);
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      File dir = new File("target/screens");
      dir.mkdirs();
      File png = new File(dir, activity.getClass().getSimpleName() + ".png");
      try (FileOutputStream out = new FileOutputStream(png)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Screenshot: " + png.getPath());
    }

    static void collectTexts(View view, List<String> texts) {
      if (!view.isShown()) {
        return;
      }
      if (view instanceof TextView) {
        CharSequence text = ((TextView) view).getText();
        if (text != null && text.toString().trim().length() > 0) {
          texts.add(text.toString().trim());
        }
      }
      if (view instanceof ViewGroup) {
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
          collectTexts(group.getChildAt(i), texts);
        }
      }
    }
  }
}
