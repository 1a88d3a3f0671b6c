package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import com.obvirio.liquidcinemasdk.data.LcResourceInfo;
import com.liquidcinemavr.arte360daydream.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Shared helpers of the app's screens, downloads and data layer (image loading, project lists,
 * sizes, e-mail, logout ...): only the members that the code calls.
 */
public final class AppUtils
{
  /**
   * Static helpers only; never instantiated.
   */
  private AppUtils()
  {
  }

  public static boolean isMainThread()
  {
    // Only the main thread's Looper is the main looper; a thread without a Looper gives null and
    // so false.
    return Looper.myLooper() == Looper.getMainLooper();
  }

  /**
   * The download size of the project in MB: for each video branch, the size of the file that a
   * download picks on this device (4K before 2K, H.265 before H.264, as
   * VideoQualityUtils.getHighestVideoUrl picks without asking the server). Sizes not known count
   * as 0.
   */
  public static double displayVideoSize(LcProjectInfo project, Activity activity, int position)
  {
    long bytes = 0;
    if (project == null || project.branchVideoInfos == null) {
      return 0;
    }
    int screenSize = VideoQualityUtils.screenLongSide;
    // A long side of 0 means it has not been measured yet; the 4K files are then still counted.
    // Above 1300 px counts as large.
    boolean largeScreen = screenSize == 0 || screenSize > 1300;
    boolean h265 = VideoQualityUtils.isH265Supported();
    for (LcResourceInfo info : project.branchVideoInfos) {
      if (info == null || info.isStillBranch) {
        continue;
      }
      // Stays -1 when the branch has no download file; like a size of 0, it is left out of the
      // sum.
      long size = -1;
      if (!TextUtils.isEmpty(info.video_download_4kH265) && largeScreen && h265 && !VideoQualityUtils.isLowEndDevice(activity, true)) {
        size = info.video_download_4kH265_filesize;
      } else if (!TextUtils.isEmpty(info.video_download_4k) && largeScreen && !VideoQualityUtils.isLowEndDevice(activity, false)) {
        size = info.video_download_4k_filesize;
      } else if (!TextUtils.isEmpty(info.video_download_2kH265) && h265) {
        size = info.video_download_2kH265_filesize;
      } else if (!TextUtils.isEmpty(info.video_download_2k)) {
        size = info.video_download_2k_filesize;
      }
      if (size > 0) {
        bytes += size;
      }
    }
    // Binary units: 1,572,864,000 bytes / 1024 / 1024 = 1500 MB.
    return bytes / 1024d / 1024d;
  }

  /**
   * A size in MB as text: "850 MB", or "1.2 GB" from 1024 MB on.
   */
  public static String formatFileSize(double sizeMb)
  {
    // 2048 MB gives "2.0 GB", with the decimal sign of the device locale. 1023.6 MB is below the
    // cutoff and rounds to "1024 MB".
    if (sizeMb >= 1024) {
      return String.format(Locale.getDefault(), "%.1f GB", sizeMb / 1024);
    }
    return String.format(Locale.getDefault(), "%d MB", Math.round(sizeMb));
  }

  public static void loadImageUrl(Context context, String url, ImageView imageView)
  {
    Glide.with(context).load(url).into(imageView);
  }

  /**
   * Downloads the image at url anew, past any cached copy, into the posters folder of the app's
   * storage; returns its path, or null when the download failed.
   */
  @WorkerThread
  public static String downloadImageSkipCache(Context context, String url)
  {
    String dir = FileUtils.getStorageDirectory(context) + "/posters";
    FileUtils.ensureDirectory(dir);
    // The file name comes from the URL alone, so the same URL always maps to the same file in this
    // folder.
    String path = dir + File.separator + FileUtils.toSafeFileName(url);
    if (FileUtils.downloadFile(url, path, null, true, 3)) {
      return path;
    }
    return null;
  }

  /**
   * The image at url through Glide's disk cache (downloaded only when it is not there); returns
   * the cached file's path, or null when the download failed.
   */
  @WorkerThread
  public static String downloadImageFromUrl(Context context, String url)
  {
    try {
      // Blocks until Glide has the file, hence the worker thread. The application context ties the
      // request to the app, not to a screen that may close.
      File file = Glide.with(context.getApplicationContext()).downloadOnly().load(url).submit().get();
      return file.getAbsolutePath();
    } catch (Exception e) {
      Log.e("AppUtils", "downloadImageFromUrl() " + url + ": " + e.getMessage());
      return null;
    }
  }

  /**
   * The projects in play order, with each collection whose children are loaded replaced by them;
   * every item gets its index in the returned list as linearPosition.
   */
  public static ArrayList<LcProjectInfo> flattenProjects(ArrayList<LcProjectInfo> projects)
  {
    ArrayList<LcProjectInfo> linearItems = new ArrayList<>();
    if (projects == null) {
      return linearItems;
    }
    for (LcProjectInfo project : projects) {
      // A collection with no loaded children stays in the list as one item.
      if (project.projectType == ConstantLc.PROJECTTYPE_COLLECTION && !project.childProjects.isEmpty()) {
        linearItems.addAll(project.childProjects);
      } else {
        linearItems.add(project);
      }
    }
    // Numbered after flattening, so positions index the flat list, not the input list.
    for (int i = 0; i < linearItems.size(); i++) {
      linearItems.get(i).linearPosition = i;
    }
    return linearItems;
  }

  /**
   * Drops the stored user, token and team and the team's branding; result code 2 tells the
   * screen that started the activity that the settings changed.
   */
  public static void logout(Activity activity)
  {
    Injection.INSTANCE.provideUserProfileRepository(activity).removeAllData();
    Injection.INSTANCE.provideBrandingRepository(activity).removeAllLocalBrandingData();
    activity.setResult(2, activity.getIntent());
  }

  /**
   * Empties the app's cache folders (internal and external).
   */
  public static void clearAllCaches(Context context)
  {
    File[] cacheDirs = {context.getCacheDir(), context.getExternalCacheDir()};
    for (File cacheDir : cacheDirs) {
      // getExternalCacheDir is null without external storage, and listFiles is null for an
      // unreadable folder; both are skipped.
      File[] children = cacheDir != null ? cacheDir.listFiles() : null;
      if (children != null) {
        for (File child : children) {
          // Only the contents are deleted; the cache folders themselves stay.
          FileUtils.deleteRecursively(child);
        }
      }
    }
  }

  /**
   * Loads the image at url into imageView, scaled to width x height.
   */
  public static void loadImage(Activity activity, String url, int width, int height, ImageView imageView)
  {
    Glide.with(activity).load(url).apply(RequestOptions.overrideOf(width, height)).into(imageView);
  }

  /**
   * Shows the app's "no poster" image in imageView, scaled to width x height.
   */
  public static void loadPlaceholderImage(Activity activity, int width, int height, ImageView imageView)
  {
    Glide.with(activity).load(R.drawable.lc_no_poster).apply(RequestOptions.overrideOf(width, height)).into(imageView);
  }

  /**
   * Opens the user's mail app with the body and subject filled in; to may be null.
   */
  public static void sendEmail(String body, String subject, String[] to, Context context)
  {
    // ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps.
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
    if (to != null) {
      intent.putExtra(Intent.EXTRA_EMAIL, to);
    }
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(Intent.EXTRA_TEXT, body);
    context.startActivity(Intent.createChooser(intent, subject));
  }
  /**
   * Starts the player activity on the project at the given linear position.
   */
  public static void startVideoActivity(Activity activity, Class<?> playerClass, int linearPosition)
  {
    Intent intent = new Intent(activity, playerClass);
    intent.putExtra(ConstantLc.EXTRA_SHOW_VIDEO_OR_MAIN, "video");
    intent.putExtra(ConstantLc.EXTRA_LINEAR_POSITION, linearPosition);
    activity.startActivity(intent);
  }

  /**
   * The position after the given one in items, back to 0 after the last.
   */
  public static int getNextIndex(ArrayList<LcProjectInfo> items, int position)
  {
    int next = position + 1;
    // A null list also gives 0. With 5 items, position 2 gives 3 and position 4 gives 0.
    if (items == null || next >= items.size()) {
      return 0;
    }
    return next;
  }

  /**
   * Tells the user that the video at the linear position cannot play yet because its download
   * has not finished.
   */
  public static void showDownloadPrompt(Activity activity, int linearPosition)
  {
    String title = "";
    // No list or a position out of range leaves the title empty instead of failing.
    if (ConstantLc.mLinearItems != null && linearPosition >= 0 && linearPosition < ConstantLc.mLinearItems.size()) {
      title = ConstantLc.mLinearItems.get(linearPosition).titles;
    }
    new android.app.AlertDialog.Builder(activity)
        .setMessage(activity.getString(R.string.message_video_still_downloading, title))
        .setPositiveButton(android.R.string.ok, null)
        .show();
  }
}
