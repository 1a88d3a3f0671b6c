/*
 * Fetches the resource list for a serial key in the background, loads each resource's event XML
 * and stores the asset locations it needs in that resource's assetList. The filled list is
 * published in LiquidCinemaSDK.currentLcResourceInfos. The outcome, 1 for a non-empty list and -1
 * otherwise, reaches LiquidCinemaSDK.downloadState through onPostExecute.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.obvirio.liquidcinemasdk.data.LcResourceInfo;
import com.obvirio.liquidcinemasdk.json.JsonCmsPresenter;
import com.obvirio.liquidcinemasdk.json.JsonParsePresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ResourceDownloadTask extends AsyncTask
  {
    private WeakReference<Activity> activityRef;
    private EventXmlParser videoXml;
    private String serialKey;

    protected final void onPreExecute()
    {
      super.onPreExecute();
    }

    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
      return downloadResources();
    }

    protected final void onPostExecute(Object obj) {
      // Unboxes the Integer from downloadResources, which returns -1 or 1 on every path.
      LiquidCinemaSDK.downloadState = ((Integer)obj).intValue();
    }

    public ResourceDownloadTask(String serialKey, Activity activity)
    {
      this.activityRef = new WeakReference<>(activity);

      this.serialKey = serialKey;
    }

    private Integer downloadResources() {
      Activity activity = null;
      if (this.activityRef != null) {
        activity = this.activityRef.get();
      }

      ArrayList<LcResourceInfo> lcResourceInfos = null;

      if (ConstantLc.IS_CMS)
        lcResourceInfos = JsonCmsPresenter.fetchResources(FileUtils.getStorageDirectory(activity), this.serialKey, (String)null);
      else {
        lcResourceInfos = JsonParsePresenter.fetchResources(FileUtils.getStorageDirectory(activity), this.serialKey, (String)null);
      }
      if (lcResourceInfos == null) {
        // Returns before touching the global, so currentLcResourceInfos keeps its previous value
        // when the fetch fails.
        return Integer.valueOf(-1);
      }
      List<DownloadAsset> downloadAssets = null;

      for (int i = 0; i < lcResourceInfos.size(); ++i) {
        // Appends the constant 1, so every resource writes json/branch1/video.xml in turn.
        String branchStr = "branch" + 1;
        String xmlLocation = ((LcResourceInfo)lcResourceInfos.get(i)).xml_location;
        String assetsFolder = ((LcResourceInfo)lcResourceInfos.get(i)).assets_folder;
        // Reset for each resource; if the XML load fails, the resource gets an empty assetList.
        downloadAssets = new ArrayList();
        try
        {
          // Replaced at once by the result of loadXmlParser, which may be null.
          this.videoXml = new EventXmlParser();

          String strPath = FileUtils.getStorageDirectory(this.activityRef.get()) + "/json/" + branchStr;
          FileUtils.ensureDirectory(strPath);
          strPath = strPath + "/video.xml";
          this.videoXml = EventHelper.loadXmlParser(((LcResourceInfo)lcResourceInfos.get(i)).eventJson, xmlLocation, strPath, strPath, false);

          if (this.videoXml != null)
            downloadAssets = LiquidCinemaSDK.getDownloadRequiredAssetsFromXml(this.videoXml, assetsFolder, null);
        }
        catch (Exception e)
        {
          Log.e("LiquidCinemaSDK", "VideoHelperDownloadResourcesTask() - background() error: " + e.getMessage());
        }
        // Copies locations in order without dropping empty or duplicate ones, unlike the analysis
        // task.
        String[] assetLoc = new String[downloadAssets.size()];
        for (int j = 0; j < downloadAssets.size(); ++j) {
          assetLoc[j] = ((DownloadAsset)downloadAssets.get(j)).location;
        }
        ((LcResourceInfo)lcResourceInfos.get(i)).assetList = assetLoc;
      }
      // Published even when the list is empty; the size check below then returns -1.
      LiquidCinemaSDK.currentLcResourceInfos = lcResourceInfos;
      if ((lcResourceInfos == null) || (lcResourceInfos.size() <= 0)) {
        return Integer.valueOf(-1);
      }
      return Integer.valueOf(1);
    }
  }
