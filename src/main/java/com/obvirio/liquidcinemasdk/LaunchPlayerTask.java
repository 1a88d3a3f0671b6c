/*
 * Fetches the resource list for a content id in the background and publishes it in
 * LiquidCinemaSDK.currentLcResourceInfos. When a live activity was supplied, it then starts
 * VideoSdkActivity with the list, the serial key and any JSON parse error code. Every constructor
 * first zeroes the static parse error, result and error codes, so values from an earlier task do
 * not leak into this run.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.obvirio.liquidcinemasdk.data.LcResourceInfo;
import com.obvirio.liquidcinemasdk.json.CountryCodeStore;
import com.obvirio.liquidcinemasdk.json.JsonCmsPresenter;
import com.obvirio.liquidcinemasdk.json.JsonParsePresenter;
import com.obvirio.liquidcinemasdk.json.VimeoVideoStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class LaunchPlayerTask extends AsyncTask
  {
    private String contentId;
    private String serialKey;
    private boolean launched = false;

    private WeakReference<Activity> activityRef;

    /**
     * Without an activity, activityRef stays null: the fetch uses getStorageDirectory(null), and
     * onPostExecute stores the list but starts nothing.
     */
    public LaunchPlayerTask(String paramString)
    {
      this.contentId = paramString;
      CountryCodeStore.PARSE_JSON_ERROR_CODE = 0;
      LiquidCinemaSDK.lcResultCode = 0;
      LiquidCinemaSDK.lcErrorCode = 0;
    }

    public LaunchPlayerTask(String paramString1, Activity paramActivity, String paramString2)
    {
      this.serialKey = paramString1;
      this.activityRef = new WeakReference<>(paramActivity);
      this.contentId = paramString2;
      CountryCodeStore.PARSE_JSON_ERROR_CODE = 0;
      LiquidCinemaSDK.lcResultCode = 0;
      LiquidCinemaSDK.lcErrorCode = 0;
    }

    /**
     * Sets the same state as the three-argument constructor.
     */
    public LaunchPlayerTask(String paramString1, Activity paramActivity, String paramString2, boolean isSDKLaunch)
    {
      this.serialKey = paramString1;
      this.activityRef = new WeakReference<>(paramActivity);
      this.contentId = paramString2;
      CountryCodeStore.PARSE_JSON_ERROR_CODE = 0;
      LiquidCinemaSDK.lcResultCode = 0;
      LiquidCinemaSDK.lcErrorCode = 0;
    }

    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
      Activity activity = null;
      if (this.activityRef != null)
      {
        activity = this.activityRef.get();
      }

      // Fetches with no branch id; the returned list, possibly null, becomes the value passed to
      // onPostExecute.
      if (ConstantLc.IS_CMS)
        return JsonCmsPresenter.fetchResources(FileUtils.getStorageDirectory(activity), this.contentId, null);
      return JsonParsePresenter.fetchResources(FileUtils.getStorageDirectory(activity), this.contentId, null);
    }

    protected final void onPostExecute(Object obj)
    {
      ArrayList<LcResourceInfo> lcResourceInfos = (ArrayList)obj;
      // Stored before any early return, so the global is updated even when no player is launched
      // or the fetch returned null.
      LiquidCinemaSDK.currentLcResourceInfos = lcResourceInfos;

      // Returns only when both are null, e.g. when the one-argument constructor was given a null
      // id.
      if ((this.contentId == null) && (this.serialKey == null)) {
        return;
      }

      Activity activity = null;
      if (this.activityRef != null) {
        activity = this.activityRef.get();

      }

      if (activity != null) {
        VimeoVideoStore videoStore = VimeoVideoStore.INSTANCE;

        // Saves the video store's cache under the activity's storage before the player starts.
        VimeoVideoStore.saveCache(FileUtils.getStorageDirectory(activity));

        Log.d("lc_debug", "launchLiquidCinemaPlayer(10)");
        Intent intent = new Intent(activity, VideoSdkActivity.class);

        intent.putExtra("serial_key", this.serialKey);

        if ((lcResourceInfos != null) && (lcResourceInfos.size() == 1)) {
          intent.putParcelableArrayListExtra("video_info", lcResourceInfos);
        }
        else {
          intent.putParcelableArrayListExtra("video_info", lcResourceInfos);
        }
        // The error extra is added only for a nonzero code, so a clean parse sends no error_code
        // extra.
        if (CountryCodeStore.PARSE_JSON_ERROR_CODE != 0) {
          intent.putExtra("error_code", CountryCodeStore.PARSE_JSON_ERROR_CODE);
        }

        intent.putExtra("is_vr_mode", true);

        intent.setFlags(805306368);
        if (lcResourceInfos != null)
        {
          // Debug log of each non-null entry; null entries are skipped.
          for (int i = 0; i < lcResourceInfos.size(); i++) {
            LcResourceInfo info = (LcResourceInfo)lcResourceInfos.get(i);
            if (info != null) {
              Log.d("lc_debug", "lcResourceInfo: (" + i + ") " + info.toString());
            }
          }
        }

        // Also runs with a null list, in which case the video_info extra is null.
        activity.startActivity(intent);
      }
    }
  }
