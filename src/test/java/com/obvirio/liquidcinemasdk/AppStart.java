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
 * manifest's MAIN/LAUNCHER intent (or a VIEW intent for -Dstart.data=<uri>), lets the main looper
 * run a few seconds (-Dstart.seconds), follows the activities it starts and finishes, prints the
 * foreground activity and its visible texts and saves a PNG of its window under target/screens/.
 * -Dstart.steps="click:<text or id/name>;type:<text>;scroll:id/<name>;back;allow;wait:<seconds>"
 * then acts as a user would ("type" into the focused or first text field, "scroll" half a screen
 * down, "allow" grants the permissions last asked for, "offline" drops the network), printing
 * after each step;
 * -Dstart.gyroscope=true gives the device a gyroscope. Run only on demand: mvn test -Dtest=AppStart.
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
    private final java.util.ArrayDeque<Activity> stack = new java.util.ArrayDeque<>();
    private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> lives = new java.util.HashMap<>();
    private int shot;

    @Test
    public void launch() throws Exception {
      android.content.Context context = RuntimeEnvironment.getApplication();
      System.out.println("Application: " + context.getClass().getName());
      shadowOf(context.getPackageManager()).setSystemFeature(
          android.content.pm.PackageManager.FEATURE_SENSOR_GYROSCOPE, Boolean.getBoolean("start.gyroscope"));
      Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      String data = System.getProperty("start.data");
      if (data != null) {
        intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(data)).setPackage(context.getPackageName());
        intent.setComponent(context.getPackageManager().resolveActivity(intent, 0) == null ? null
            : new android.content.ComponentName(context, context.getPackageManager().resolveActivity(intent, 0).activityInfo.name));
      }
      start(intent);
      settle();
      String steps = System.getProperty("start.steps", "");
      for (String step : steps.split(";")) {
        step = step.trim();
        if (step.isEmpty()) {
          continue;
        }
        System.out.println("Step: " + step);
        Activity top = stack.peek();
        if (step.equals("back")) {
          top.onBackPressed();
        } else if (step.startsWith("click:")) {
          View view = find(window(top), top, step.substring(6));
          if (view == null) {
            throw new AssertionError("no view " + step.substring(6) + " on " + top.getClass().getSimpleName());
          }
          // The view, else the nearest one around it that takes clicks; in a list row, the row's
          while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof android.widget.AdapterView) {
              android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
              list.performItemClick(view, list.getPositionForView(view), list.getItemIdAtPosition(list.getPositionForView(view)));
              view = null;
              break;
            }
            View row = parent.getParent() instanceof android.support.v7.widget.RecyclerView ? listening(parent) : null;
            view = row != null ? row : parent;
          }
          if (view != null) {
            view.performClick();
          }
        } else if (step.startsWith("type:")) {
          View focus = window(top).findFocus();
          ((TextView) (focus instanceof android.widget.EditText ? focus : editText(window(top)))).append(step.substring(5));
        } else if (step.startsWith("scroll:")) {
          View list = find(window(top), top, step.substring(7));
          list.scrollBy(0, list.getHeight() / 2);
        } else if (step.equals("offline")) {
          shadowOf((android.net.ConnectivityManager) top.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
          top.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (step.equals("allow")) {
          org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
          shadowOf(top.getApplication()).grantPermissions(request.requestedPermissions);
          int[] granted = new int[request.requestedPermissions.length];
          top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        } else if (step.startsWith("wait:")) {
          runLooper(Long.parseLong(step.substring(5)));
        }
        settle();
      }
    }

    private void start(Intent intent) throws Exception {
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      System.out.println("Starting " + type.getName());
      // The one below is paused and stopped (dropped when it finished itself), as Android does
      Activity below = stack.peek();
      if (below != null) {
        lives.get(below).pause();
      }
      org.robolectric.android.controller.ActivityController<? extends Activity> life = Robolectric.buildActivity(type, intent).setup().visible();
      if (below != null && below.isFinishing()) {
        stack.remove(below);
        lives.remove(below).stop().destroy();
      } else if (below != null) {
        lives.get(below).stop();
      }
      lives.put(life.get(), life);
      stack.push(life.get());
    }

    /** Runs the looper, follows the activities started and finished, then prints the foreground. */
    private void settle() throws Exception {
      long seconds = Long.getLong("start.seconds", 5);
      for (int hop = 0; hop < 5; hop++) {
        runLooper(seconds);
        Activity top = stack.peek();
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(top);
        Intent next = shadow.getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
          start(next);
        } else if (next != null) {
          // Handled by another app (browser, mail, chooser): shown, not followed
          System.out.println("Sent to another app: " + next.toUri(0));
        } else if (top.isFinishing() && stack.size() > 1) {
          stack.pop();
          lives.remove(top).pause().stop().destroy();
          System.out.println("Finished " + top.getClass().getName() + " (result " + shadow.getResultCode() + ")");
          lives.get(stack.peek()).restart();
          shadowOf(stack.peek()).receiveResult(top.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
          lives.get(stack.peek()).resume();
        } else {
          break;
        }
      }
      print(stack.peek(), ++shot);
    }

    static View find(View view, Activity activity, String target) {
      if (target.startsWith("id/")) {
        int id = activity.getResources().getIdentifier(target.substring(3), "id", activity.getPackageName());
        View found = view.findViewById(id);
        return found != null && found.isShown() ? found : null;
      }
      if (!view.isShown()) {
        return null;
      }
      if (view instanceof TextView && target.equals(((TextView) view).getText().toString().trim())
          || target.equals(String.valueOf(view.getContentDescription()))) {
        return view;
      }
      if (view instanceof ViewGroup) {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
          View found = find(((ViewGroup) view).getChildAt(i), activity, target);
          if (found != null) {
            return found;
          }
        }
      }
      return null;
    }

    static void runLooper(long seconds) throws InterruptedException {
      long end = System.currentTimeMillis() + seconds * 1000;
      while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
      }
      shadowOf(Looper.getMainLooper()).idle();
    }

    static View listening(View view) {
      if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
        return view.hasOnClickListeners() ? view : null;
      }
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = listening(((ViewGroup) view).getChildAt(i));
        if (found != null && found.isShown()) {
          return found;
        }
      }
      return null;
    }

    static View editText(View view) {
      if (view instanceof android.widget.EditText) {
        return view;
      }
      for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
        View found = editText(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
      return null;
    }

    /** The window the user sees: a dialog shown over the activity, else the activity's own. */
    static View window(Activity activity) {
      android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
      android.content.Context owner = dialog == null ? null : dialog.getContext();
      while (owner instanceof android.content.ContextWrapper && owner != activity) {
        owner = ((android.content.ContextWrapper) owner).getBaseContext();
      }
      return owner == activity && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    static String lastToast;

    static void print(Activity activity, int shot) throws Exception {
      View root = window(activity);
      System.out.println("Foreground activity: " + activity.getClass().getName()
          + (root == activity.getWindow().getDecorView() ? "" : " (a dialog is shown over it)"));
      List<String> texts = new ArrayList<>();
      collectTexts(root, texts);
      String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
      if (toast != null && !toast.equals(lastToast)) {
        System.out.println("Toast: " + toast);
      }
      lastToast = toast;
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
      File png = new File(dir, shot + "-" + activity.getClass().getSimpleName() + ".png");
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
