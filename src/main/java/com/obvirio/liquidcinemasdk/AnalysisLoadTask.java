/*
 * Checks in the background that every media URL in a title's resource list is reachable, then
 * opens LiquidCinemaSDKAnalysisActivity with the results. doInBackground runs loadItems, which
 * fetches resource infos for each branch id and hands each list to collectBranchItems. That method
 * calls addItem for fixed fields and for assets found in the event XML; addItem probes each URL
 * and appends a VideoInfoItem to the shared videoInfos list. onPostExecute splits those items into
 * five parallel string lists and sends them as intent extras, or shows a toast when loadItems
 * returned null.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.obvirio.liquidcinemasdk.data.LcResourceInfo;
import com.obvirio.liquidcinemasdk.json.CountryCodeStore;
import com.obvirio.liquidcinemasdk.json.JsonParsePresenter;
import com.obvirio.liquidcinemasdk.json.JsonCmsPresenter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class AnalysisLoadTask extends AsyncTask
  {
    /**
     * Accumulates items across every branch id processed by one run; loadItems returns this same
     * list.
     */
    private ArrayList<VideoInfoItem> videoInfos;
    /**
     * Weak so the task does not keep a finished activity alive; get() may return null at any
     * point.
     */
    private WeakReference<Activity> activityRef;
    private String videoKey;
    private final String branchIds;
    /**
     * Holds the parser for the resource currently being processed and feeds the asset lookup for
     * it.
     */
    private EventXmlParser videoXml;

	/**
	 * branchIds is a space-separated list; a null or empty value means one fetch with no branch
	 * id.
	 */
	public AnalysisLoadTask(String videoKey, Activity activity, int loopCount, String branchIds) {
      this.videoInfos = new ArrayList();

      this.activityRef = new WeakReference<>(activity);

      this.videoKey = videoKey;

      this.branchIds = branchIds;

      // Resets the static parse error code to 0 at construction, so a value left by an earlier
      // fetch is not carried into this run.
      CountryCodeStore.PARSE_JSON_ERROR_CODE = 0;
    }

    protected final void onPreExecute()
    {
      super.onPreExecute();
    }

    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
      return loadItems();
    }

    protected final void onPostExecute(Object obj) {
      ArrayList<VideoInfoItem> videoInfoItems = (ArrayList<VideoInfoItem>)obj;

      // null means the videoKey URL did not answer within one second in loadItems. An empty list
      // counts as success and opens the activity with no rows.
      if (videoInfoItems == null) {
        Activity activity = null;
        if (this.activityRef != null)
        {
          activity = this.activityRef.get();
        }

        FileUtils.showToast(activity, "The JOSN is unreachable");
        return;
      }

      // The five lists are kept index-aligned, so entry k in each list describes the same item.
      ArrayList<String> title = new ArrayList<>();
      ArrayList<String> language = new ArrayList<>();
      ArrayList<String> itemType = new ArrayList<>();
      ArrayList<String> url = new ArrayList<>();
      ArrayList<String> foundResult = new ArrayList<>();

      for (VideoInfoItem item : videoInfoItems) {
        title.add(item.title);
        language.add(item.language);
        itemType.add(item.itemType);
        url.add(item.url);
        // Sent as text, e.g. 1 becomes "1", because the extras are string lists.
        foundResult.add(item.foundResult+"");
      }

      // Opens the results only while the activity is still alive.
      Activity activity = this.activityRef.get();
      if (activity == null) {
        return;
      }
      Intent intent = new Intent(activity, LiquidCinemaSDKAnalysisActivity.class);
      intent.putStringArrayListExtra("title", title);
      intent.putStringArrayListExtra("language", language);
      intent.putStringArrayListExtra("itemType", itemType);
      intent.putStringArrayListExtra("url", url);
      intent.putStringArrayListExtra("foundResult", foundResult);
      activity.startActivity(intent);
    }

    /**
     * Runs on the background thread and blocks for up to 2000 ms per non-empty URL, so the total
     * time grows with the number of items. foundResult is 3 when url is null or empty (no probe),
     * 1 when the server answers within the timeout, and 2 otherwise.
     */
    private void addItem(String title, String language, String itemType, String url)
    {
      VideoInfoItem videoInfoItem = new VideoInfoItem();
      videoInfoItem.title = title;
      videoInfoItem.language = language;
      videoInfoItem.itemType = itemType;
      videoInfoItem.url = url;

      if (TextUtils.isEmpty(url)) {
        videoInfoItem.foundResult = 3;
      }
      else if (FileUtils.existsOnServerWithTimeout(url, 2000)) {
        videoInfoItem.foundResult = 1;
      }
      else
      {
        videoInfoItem.foundResult = 2;
      }
      this.videoInfos.add(videoInfoItem);
    }

    private ArrayList<VideoInfoItem> loadItems() {
      ArrayList<LcResourceInfo> lcResourceInfos = null;
      Activity activity = null;
      if (this.activityRef != null)
      {
        activity = this.activityRef.get();
      }

      // Fails fast: if the key URL itself is unreachable within 1000 ms, nothing is fetched and
      // null reaches onPostExecute.
      if (!FileUtils.existsOnServerWithTimeout(this.videoKey, 1000))
        return null;

      if (!TextUtils.isEmpty(this.branchIds)) {
        // Splits on single spaces, so "a b" gives two fetches; consecutive spaces yield empty ids
        // that are still fetched.
        String[] arrayOfString = this.branchIds.split(" ");
        for (String ids : arrayOfString) {
          // ConstantLc.IS_CMS selects which presenter parses the resource list; both take the
          // storage directory, key and branch id.
          if (ConstantLc.IS_CMS)
            lcResourceInfos = JsonCmsPresenter.fetchResources(FileUtils.getStorageDirectory(activity), this.videoKey, ids);
          else
            lcResourceInfos = JsonParsePresenter.fetchResources(FileUtils.getStorageDirectory(activity), this.videoKey, ids);
          // A null list for one id is skipped, and items from the other ids still accumulate.
          if (lcResourceInfos != null)
            collectBranchItems(lcResourceInfos, ids);
        }
      }
      else {
        if (ConstantLc.IS_CMS)
          lcResourceInfos = JsonCmsPresenter.fetchResources(FileUtils.getStorageDirectory(activity), this.videoKey, (String)null);
        else
          lcResourceInfos = JsonParsePresenter.fetchResources(FileUtils.getStorageDirectory(activity), this.videoKey, (String)null);
        if (lcResourceInfos != null)
          collectBranchItems(lcResourceInfos, null);
      }
      return this.videoInfos;
    }

    /**
     * paramString is the branch id from loadItems (or null) and is stored as each item's language
     * field.
     */
    private void collectBranchItems(ArrayList<LcResourceInfo> lcResourceInfos, @Nullable String paramString) {
      // i stays equal to j + 1 and names a per-resource working folder, e.g. the first resource
      // uses json/branch1.
      int i = 1;
      for (int j = 0; j < lcResourceInfos.size(); ++j) {
        String str1 = "branch" + i;

        String xmlLoc = ((LcResourceInfo)lcResourceInfos.get(j)).xml_location;
        String assetsFolder = ((LcResourceInfo)lcResourceInfos.get(j)).assets_folder;
        String branchId = ((LcResourceInfo)lcResourceInfos.get(j)).branchId;

        // Still branches contribute only a background image and a sound; other resources
        // contribute eight video URLs plus subtitle and tbe locations.
        if (((LcResourceInfo)lcResourceInfos.get(j)).isStillBranch) {
          addItem(branchId, paramString, "still_menu_background_location", ((LcResourceInfo)lcResourceInfos.get(j)).still_branch_background_location);
          addItem(branchId, paramString, "still_menu_sound_location", ((LcResourceInfo)lcResourceInfos.get(j)).still_branch_sound_location);
        } else {
          // If any addItem here throws, the remaining fields of this group are not added, and
          // processing continues with the event XML.
          try {
            addItem(branchId, paramString, "video_stream_2k_h264", ((LcResourceInfo)lcResourceInfos.get(j)).video_stream_2k);
            addItem(branchId, paramString, "video_stream_4k_h264", ((LcResourceInfo)lcResourceInfos.get(j)).video_stream_4k);
            addItem(branchId, paramString, "video_stream_2k_h265", ((LcResourceInfo)lcResourceInfos.get(j)).video_stream_2kH265);
            addItem(branchId, paramString, "video_stream_4k_h265", ((LcResourceInfo)lcResourceInfos.get(j)).video_stream_4kH265);

            addItem(branchId, paramString, "video_download_2k_h264", ((LcResourceInfo)lcResourceInfos.get(j)).video_download_2k);
            addItem(branchId, paramString, "video_download_4k_h264", ((LcResourceInfo)lcResourceInfos.get(j)).video_download_4k);
            addItem(branchId, paramString, "video_download_2k_h265", ((LcResourceInfo)lcResourceInfos.get(j)).video_download_2kH265);
            addItem(branchId, paramString, "video_download_4k_h265", ((LcResourceInfo)lcResourceInfos.get(j)).video_download_4kH265);

            addItem(branchId, paramString, "subtitle_location", ((LcResourceInfo)lcResourceInfos.get(j)).subtitle_location);
            addItem(branchId, paramString, "tbe_location", ((LcResourceInfo)lcResourceInfos.get(j)).tbe_location);
          }
          catch (Exception localException)
          {
          }
        }

        // The xml_location row is listed only when the resource carries no inline eventJson.
        if (TextUtils.isEmpty(((LcResourceInfo)lcResourceInfos.get(j)).eventJson)) {
          addItem(branchId, paramString, "xml_location", xmlLoc);
        }
        // Starts empty so that a failed XML load below still leaves a list to iterate.
        List<DownloadAsset> downloadAssets = new ArrayList();
        try {
          String strPath = FileUtils.getStorageDirectory(this.activityRef.get()) + "/json/" + str1;
          FileUtils.ensureDirectory(strPath);

          strPath = strPath + "/video.xml";
          // The same path is passed for both file arguments; the result replaces videoXml for each
          // resource.
          this.videoXml = EventHelper.loadXmlParser(((LcResourceInfo)lcResourceInfos.get(j)).eventJson, xmlLoc, strPath, strPath, false);

          if (this.videoXml != null)
            downloadAssets = LiquidCinemaSDK.getDownloadRequiredAssetsFromXml(this.videoXml, assetsFolder, paramString);
        }
        catch (Exception e)
        {
          Log.e("LiquidCinemaSDK", ("VideoHelperDownloadResourcesTask() - background() error: " + e.getMessage()));
        }

        // Locations already listed for this resource are skipped by a linear scan. The list resets
        // per resource, so a location shared by two resources is probed twice.
        ArrayList<String> arrayList = new ArrayList<>();
        for (DownloadAsset downloadAsset : downloadAssets) {
          Log.v("Json", branchId);
          // Null or empty locations are dropped here rather than reported with code 3.
          if (!TextUtils.isEmpty(downloadAsset.location)) {
            boolean locationFound = false;

            for (String csl : arrayList)
              if (csl.equals(downloadAsset.location)) {
                locationFound = true;
                break;
              }
            if (!locationFound)
            {
              arrayList.add(downloadAsset.location);
              addItem(branchId, paramString, downloadAsset.type, downloadAsset.location);
            }

          }

        }

        ++i;
      }

      try
      {
        // Removes the whole json folder once the resources of one branch id are done; the next
        // branch id's call recreates its branchN folders through ensureDirectory.
        FileUtils.deleteRecursively(new File(FileUtils.getStorageDirectory(this.activityRef.get()) + "/json/"));
      } catch (Exception localException1) {
        Log.e("LiquidCinemaUtil", "deleteResources() failed: " + localException1.getMessage());
      }
    }
  }
