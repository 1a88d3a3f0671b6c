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
 * -Dstart.steps="click:<text or id/name>;type:<id/name>=<text>;drag:x1,y1,x2,y2;back;wait:<seconds>;
 * network:<wifi|mobile|none>;allow;scroll:id/<name>" then acts as a user would (a click also reaches a dialog or
 * popup menu; click:<text>#2 is the second view with that text; drag: a finger across the window,
 * in pixels; network switches Wi-Fi or mobile data; allow grants the permissions asked for last),
 * "type:<text>" types into the focused or first text field, "scroll" moves a list half a screen
 * down), printing after each step and any new toast; -Dstart.gyroscope=false takes the
 * gyroscope away. Run only on demand: mvn test -Dtest=AppStart.
 */
public class AppStart {

  @Test
  public void start() throws Exception {
    // The path is relative to the directory the test runs from.
    String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
    String app = attribute(manifest, "<application", "android:name");
    String launcher = launcherActivity(manifest);
    // The classes are loaded without being initialised, only to check that they are compiled. A
    // missing one stops the run with a plain message.
    for (String name : new String[] {launcher, app}) {
      try {
        Class.forName(name, false, getClass().getClassLoader());
      } catch (ClassNotFoundException e) {
        fail("The " + (name.equals(app) ? "application" : "launcher activity") + " " + name
            + " is not built yet (it waits in src/pending): the app cannot start.");
      }
    }
    // The Robolectric test runs nested through JUnitCore. Its failures are printed here and turned
    // into one assertion.
    Result result = JUnitCore.runClasses(Run.class);
    for (Failure failure : result.getFailures()) {
      System.out.println(failure.getTrace());
    }
    assertTrue("the app did not start", result.wasSuccessful());
  }

  static String attribute(String xml, String tag, String name) {
    // Finds the first such tag with that attribute; [^>]*? keeps the match inside the tag. Gives
    // null when there is none.
    Matcher m = Pattern.compile(Pattern.quote(tag) + "\\b[^>]*?" + name + "=\"([^\"]+)\"", Pattern.DOTALL).matcher(xml);
    return m.find() ? m.group(1) : null;
  }

  static String launcherActivity(String manifest) {
    // Finds the first activity element holding the LAUNCHER category before its own </activity>.
    // The lookahead keeps a match from spilling into the next activity.
    Matcher m = Pattern.compile("<activity\\b[^>]*?android:name=\"([^\"]+)\"(?:(?!</activity>).)*android.intent.category.LAUNCHER", Pattern.DOTALL).matcher(manifest);
    return m.find() ? m.group(1) : null;
  }

  /** Runs under Robolectric: the Application from the manifest, then the launcher intent. */
  @RunWith(RobolectricTestRunner.class)
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @org.robolectric.annotation.Config(shadows = PlayerDevice.Texture.class)
  public static class Run {
    /**
     * Started activities, with the foreground one on top. lives keeps each activity's controller
     * so its lifecycle can be driven.
     */
    private final java.util.ArrayDeque<Activity> stack = new java.util.ArrayDeque<>();
    private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> lives = new java.util.HashMap<>();
    /**
     * Counts screenshots, so each PNG gets a rising number.
     */
    private int shot;

    @Test
    public void launch() throws Exception {
      android.content.Context context = RuntimeEnvironment.getApplication();
      System.out.println("Application: " + context.getClass().getName());
      // The device: a phone with a gyroscope, the user allowed what the app asks for, media play
      // as 20-second clips (PlayerDevice).
      Screens.gyroscope(!"false".equals(System.getProperty("start.gyroscope")));
      // Every permission the manifest requests is granted up front.
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(context.getPackageManager()
          .getPackageInfo(context.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
      PlayerDevice.install(20000);
      Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      String data = System.getProperty("start.data");
      if (data != null) {
        intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(data)).setPackage(context.getPackageName());
        // A VIEW intent goes to the activity in this package that resolves it. When none matches,
        // no component is set.
        intent.setComponent(context.getPackageManager().resolveActivity(intent, 0) == null ? null
            : new android.content.ComponentName(context, context.getPackageManager().resolveActivity(intent, 0).activityInfo.name));
      }
      start(intent);
      settle();
      String steps = System.getProperty("start.steps", "");
      // Steps run in order, and each is followed by settle, which prints the screen and saves a
      // shot.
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
          // Reset for each click, so "#2" counts matches from the start of this search.
          seen = 0;
          View view = null;
          // the topmost window first: a popup menu or dialog, else the activity
          List<View> windows = windows(top);
          for (int i = windows.size() - 1; i >= 0 && view == null; i--) {
            view = find(windows.get(i), top, step.substring(6));
          }
          if (view == null) {
            throw new AssertionError("no view " + step.substring(6) + " on " + top.getClass().getSimpleName());
          }
          View target = view;
          // Climbs from the matched view to the nearest ancestor with a click listener. It stops
          // at a list item, whose click has to go through its AdapterView.
          while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View
              && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
          }
          if (view.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            // Clicked through the AdapterView so its item-click listener gets the item's position
            // and id.
            list.performItemClick(view, list.getPositionForView(view), list.getItemIdAtPosition(list.getPositionForView(view)));
          } else if (view.hasOnClickListeners()) {
            view.performClick();
          } else { // a view without a click listener gets a tap
            long now = android.os.SystemClock.uptimeMillis();
            for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
              // Down then up at the view's centre, both with the same time, so it counts as a tap
              // and not a long press.
              target.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, target.getWidth() / 2f, target.getHeight() / 2f, 0));
            }
          }
        } else if (step.startsWith("network:")) {
          // the user turns Wi-Fi or mobile data on or off: wifi, mobile or none
          String type = step.substring(8);
          android.net.ConnectivityManager manager = (android.net.ConnectivityManager) top.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
          boolean on = !type.equals("none");
          android.net.NetworkInfo info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
              on ? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED,
              type.equals("wifi") ? android.net.ConnectivityManager.TYPE_WIFI : android.net.ConnectivityManager.TYPE_MOBILE, 0, true,
              on ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED);
          // "none" clears the active network. Any type other than "wifi" counts as mobile.
          shadowOf(manager).setActiveNetworkInfo(on ? info : null);
          shadowOf(manager).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, info);
          // The connectivity broadcast lets receivers in the app see the change.
          top.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (step.equals("allow")) {
          // the user allows the permissions that the app asked for last
          org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
          shadowOf(top.getApplication()).grantPermissions(request.requestedPermissions);
          // A new int array is all zeros, which is PERMISSION_GRANTED for every permission.
          top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        } else if (step.startsWith("type:")) {
          // Split at the first "=" only, so the typed text may itself contain "=".
          String[] field = step.substring(5).split("=", 2);
          if (field.length == 1) { // into the focused or first text field
            View focus = window(top).findFocus();
            ((TextView) (focus instanceof android.widget.EditText ? focus : editText(window(top)))).append(field[0]);
          } else {
            ((TextView) find(top.getWindow().getDecorView(), top, field[0])).append(field[1]);
          }
        } else if (step.startsWith("scroll:")) {
          View list = find(window(top), top, step.substring(7));
          // Scrolls down by half the view's height, in pixels.
          list.scrollBy(0, list.getHeight() / 2);
        } else if (step.startsWith("drag:")) {
          drag(top, step.substring(5).split(","));
        } else if (step.startsWith("wait:")) {
          // Whole seconds only.
          runLooper(Long.parseLong(step.substring(5)), top);
        } else if (step.startsWith("analyse:")) { // an app embedding the player asks for a project's analysis
          LiquidCinemaSDK.analyseProjectJson(top, step.substring(8), "");
        } else if (step.startsWith("launch:")) { // an app embedding the player plays a project
          LiquidCinemaSDK.launchLiquidCinemaFromJson(top, step.substring(7), "");
        }
        settle();
      }
    }

    private void start(Intent intent) throws Exception {
      // The intent must name a component; its class is loaded by that name.
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      System.out.println("Starting " + type.getName());
      // The one below is paused and stopped (dropped when it finished itself), as Android does
      Activity below = stack.peek();
      if (below != null) {
        lives.get(below).pause();
      }
      // setup runs create through resume, then visible attaches the activity to a window.
      org.robolectric.android.controller.ActivityController<? extends Activity> life = Robolectric.buildActivity(type, intent).setup().visible();
      // Checked after the new activity is up. An activity that finished itself while starting it
      // is destroyed instead of being kept below.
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
      // At most five starts or finishes per settle, so a chain of activities that keep starting
      // others cannot loop forever.
      for (int hop = 0; hop < 5; hop++) {
        runLooper(seconds, stack.peek());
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
          // The activity below comes back in the order Android uses: restart, then the finished
          // activity's result, then resume.
          lives.get(stack.peek()).restart();
          shadowOf(stack.peek()).receiveResult(top.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
          lives.get(stack.peek()).resume();
        } else {
          break;
        }
      }
      print(stack.peek(), ++shot);
    }

    /**
     * Matches of "<text>#n" counted so far in one search; set to 0 before each click.
     */
    static int seen;

    static View find(View view, Activity activity, String target) {
      if (target.startsWith("id/")) {
        // id/<name> is looked up in the app's package, and the view counts only if it is shown.
        int id = activity.getResources().getIdentifier(target.substring(3), "id", activity.getPackageName());
        View found = view.findViewById(id);
        return found != null && found.isShown() ? found : null;
      }
      if (!view.isShown()) {
        return null;
      }
      // A text on several lines is matched with its lines joined by spaces; "<text>#2" is its second match.
      String text = view instanceof TextView ? ((TextView) view).getText().toString().trim().replaceAll("\\s+", " ") : null;
      // "#n" matches only the n-th view with that text, in depth-first order. A content
      // description must match exactly.
      if (text != null && (target.equals(text) || target.startsWith(text + "#") && target.equals(text + "#" + ++seen))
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

    /**
     * A finger drawn across the window from x1,y1 to x2,y2 (pixels) in ten moves, then three frames
     * drawn as the screen draws them, with real view animations: Robolectric's stand-in for those
     * never tells a view that its animation ended (a released pull-to-refresh starts its refresh
     * then).
     */
    static void drag(Activity top, String[] p) throws Exception {
      View root = top.getWindow().getDecorView();
      float x1 = Float.parseFloat(p[0]), y1 = Float.parseFloat(p[1]), x2 = Float.parseFloat(p[2]), y2 = Float.parseFloat(p[3]);
      // Events are 20 ms apart, and the up comes 220 ms after the down.
      long t = android.os.SystemClock.uptimeMillis();
      org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
      root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x1, y1, 0));
      for (int i = 1; i <= 10; i++) {
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
      }
      root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x2, y2, 0));
      for (int frame = 0; frame < 3; frame++) {
        TestSupport.drawFrame(root);
        runLooper(1, top);
      }
      org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
    }

    static void runLooper(long seconds, Activity top) throws InterruptedException {
      // Wall-clock time: each 100 ms of real time idles the looper 100 ms and draws one player
      // frame, so background threads get real time too.
      long end = System.currentTimeMillis() + seconds * 1000;
      while (System.currentTimeMillis() < end) {
        PlayerDevice.frame(top);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
      }
      // Runs whatever is due once the time is up.
      shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first EditText; null when there is none.
     */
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
      // Unwraps the dialog's context to see whether the dialog belongs to this activity. A dialog
      // of another activity is ignored.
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
      for (View window : windows(activity)) {
        collectTexts(window, texts);
      }
      String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
      // A toast is printed only when its text differs from the last one seen, so the same toast
      // twice in a row shows once.
      if (toast != null && !toast.equals(lastToast)) {
        System.out.println("Toast: " + toast);
      }
      lastToast = toast;
      System.out.println("Visible texts:");
      for (String text : texts) {
        System.out.println("  " + text);
      }
      // At least 1 pixel, because createBitmap rejects a zero size, which a window has before
      // layout.
      int width = Math.max(root.getWidth(), 1);
      int height = Math.max(root.getHeight(), 1);
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      File dir = new File("target/screens");
      dir.mkdirs();
      // Named by shot number, then activity, for example 3-MainActivity.png.
      File png = new File(dir, shot + "-" + activity.getClass().getSimpleName() + ".png");
      try (FileOutputStream out = new FileOutputStream(png)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Screenshot: " + png.getPath());
    }

    /** The activity's window and the dialogs, popup menus and toasts shown above activities. */
    static List<View> windows(Activity activity) {
      List<View> windows = new ArrayList<>();
      for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
        // Keeps this activity's own window plus any shown window that is not an activity window,
        // such as dialogs, popups and toasts. Other activities' windows are left out.
        if (window == activity.getWindow().getDecorView() || window.isShown()
            && ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).type != android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
          windows.add(window);
        }
      }
      return windows;
    }

    static void collectTexts(View view, List<String> texts) {
      // A hidden view's texts, and those of its children, are skipped.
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
