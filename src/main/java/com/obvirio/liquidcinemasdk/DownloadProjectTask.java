/*
 * Prepares a project download. On the worker thread it creates a folder for each branch, writes a
 * visual-timecode flag and fetches subtitles. It also gathers each branch's best video url and
 * collects extra assets (TBE audio, overlays, still-branch backgrounds) into a pending list with
 * no duplicate urls. On the main thread, onPostExecute pairs each url with its local destination
 * and passes the whole list to DownloadOperations.startDownloads. The localPaths and pendingItems
 * fields carry state from resolveDownloads to onPostExecute, so they are only valid after
 * doInBackground has run. Start failures reach the DownloadTaskCallback directly or through
 * DownloadStartFailureNotifier.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obvirio.liquidcinemasdk.callback.DownloadTaskCallback;
import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import com.obvirio.liquidcinemasdk.data.LcResourceInfo;
import com.obvirio.liquidcinemasdk.downloadManager.DownloadOperations;
import com.obvirio.liquidcinemasdk.downloadManager.StringPair;
import com.obvirio.liquidcinemasdk.events.OverlayHolder;
import com.obvirio.liquidcinemasdk.events.TBEAudio;
import com.liquidcinemavr.arte360daydream.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class DownloadProjectTask
        extends AsyncTask<Object, Void, String[]> {
    private String baseDir;
    private int fileSize;
    /**
     * Local folder for each branch, indexed the same way as the url array that doInBackground
     * returns.
     */
    private String[] localPaths;
    /**
     * Extra files to download, unique by url. The list is filled on the worker thread and drained
     * in onPostExecute.
     */
    private List<DownloadItem> pendingItems;
    /**
     * When true, branch videos are not queued, and every destination in the list is deleted before
     * downloading starts.
     */
    private boolean replaceExisting = false;
    private int resolution;
    /**
     * Package-visible so that DownloadStartFailureNotifier can report failures through it.
     */
    DownloadTaskCallback callback;
    private LcProjectInfo project;
    private Context context;

    protected final String[] doInBackground(Object[] params)
    {
        // A null result means the project had no branch list or preparation threw.
        return resolveDownloads();
    }

    protected final void onPostExecute(String[] resolvedUrls) {
        List<StringPair> downloadList = new ArrayList<>();
        try {
            int i = 0;
            for (LcResourceInfo branchVideoInfo : this.project.branchVideoInfos) {
                String branchPath = this.localPaths[i];
                String resolvedUrl = resolvedUrls[i];
                // Videos are queued only for non-still branches when not replacing. With
                // replaceExisting set, only the pending extra files are fetched.
                if (!branchVideoInfo.isStillBranch && !this.replaceExisting) {
                    // the index is not advanced for a branch without a video url
                    if (TextUtils.isEmpty(resolvedUrl)) {
                        continue;
                    }
                    downloadList.add(new StringPair(resolvedUrl, branchPath + File.separator + "video.mp4"));
                }
                // All pending items are appended on the first pass that gets this far, and the
                // list is then cleared, so later branches add nothing more.
                if (pendingItems != null && pendingItems.size() > 0) {
                    for (DownloadItem item : pendingItems) {
                        downloadList.add(new StringPair(item.url, item.localPath));
                    }
                    pendingItems.clear();
                }
                i++;
            }
        } catch (Exception e) {
            // The callback is told about the failure, but anything collected before it is still
            // started below.
            e.printStackTrace();
            Log.e("DownloadProjectTask", "DownloadVideoProjectTask post() failed:" + e.getMessage());
            if (this.callback != null) {
                this.callback.downloadStartFailed();
            }
        }
        if (downloadList.size() > 0) {
            // Each destination is removed first, so the old copy is gone before the new download
            // begins.
            if (this.replaceExisting) {
                for (StringPair str : downloadList) {
                    FileUtils.deletePath(str.value);
                }
            }
            DownloadOperations.startDownloads(this.context, this.project.id, this.project.titles, this.fileSize, downloadList, this.replaceExisting, this.project.version, new DownloadStartFailureNotifier(this));
            return;
        }
        // Reached when nothing was queued, for example when every branch lacked a video url and no
        // extra files were found.
        Toast.makeText(context, context.getString(R.string.text_detail_cannot_download), Toast.LENGTH_LONG).show();
    }

    /**
     * The callback must not be null. The other arguments are only stored until the task runs.
     */
    public DownloadProjectTask(Context context, LcProjectInfo projectInfo, String baseDir, boolean replaceExisting, int fileSize, int resolution, @NonNull DownloadTaskCallback callback)
    {
        this.project = projectInfo;
        this.baseDir = baseDir;
        this.context = context;
        this.replaceExisting = replaceExisting;
        this.callback = callback;
        this.fileSize = fileSize;
        this.resolution = resolution;
    }

    private String[] resolveDownloads()
    {
        // Without a project or branch list there is nothing to resolve, so onPostExecute receives
        // null.
        if ((this.project == null) || (this.project.branchVideoInfos == null)) {
            return null;
        }
        String[] videoUrls = new String[this.project.branchVideoInfos.size()];
        this.localPaths = new String[this.project.branchVideoInfos.size()];
        try
        {
            // The base folder is created up front only for a fresh download. Each branch folder is
            // still created below in both modes.
            if ((!this.replaceExisting) && (this.baseDir != null) && (!this.baseDir.equals(""))) {
                FileUtils.ensureDirectory(this.baseDir);
            }
            // The device language selects overlay and TBE audio variants, with English used when
            // no language is set.
            String language = Locale.getDefault().getLanguage();
            if ((language == null) || (language.equals(""))) {
                language = "en";
            }
            this.pendingItems = new ArrayList<>();
            Iterator<LcResourceInfo> iterator = this.project.branchVideoInfos.iterator();
            int i = 0;
            while (iterator.hasNext())
            {
                LcResourceInfo resourceInfo = iterator.next();
                // Each branch folder is the base directory plus the path VideoQualityUtils derives
                // from the project and branch id.
                String branchDir = this.baseDir + VideoQualityUtils.getResourcePath(this.project, resourceInfo.branchId, "");
                FileUtils.ensureDirectory(branchDir);
                if (resourceInfo.isStillBranch)
                {
                    this.localPaths[i] = branchDir;
                }
                else
                {
                    this.localPaths[i] = branchDir;
                    boolean visualTimecode = false;
                    // The returned holder carries the url in value and the visual-timecode flag in
                    // enabled.
                    LiquidCinemaUtils videoUrl = VideoQualityUtils.getHighestVideoUrl(resourceInfo, false, false, this.resolution, this, this.context);
                    if ((videoUrl != null) && (!TextUtils.isEmpty(videoUrl.value))) {
                        videoUrls[i] = videoUrl.value;
                        visualTimecode = videoUrl.enabled;
                    }
                    // a branch without a video url is skipped and its slot reused
                    if (TextUtils.isEmpty(videoUrls[i])) {
                        continue;
                    }
                    // Writes "1" or "0" to isVisualTimecode.txt in the branch folder, matching the
                    // flag returned with the url.
                    if (visualTimecode) {
                        FileUtils.writeTextFile(new File(branchDir + "/isVisualTimecode.txt"), "1");
                    } else {
                        FileUtils.writeTextFile(new File(branchDir + "/isVisualTimecode.txt"), "0");
                    }
                }
                // Subtitles are downloaded right away instead of being queued, for every branch
                // that reaches this point.
                FileUtils.downloadFile(resourceInfo.subtitle_location, branchDir + "/subtitle.srt", this, false, 3);
                // The TBE file from tbe_location is queued only when higher resolution is
                // preferred. It is deduplicated by URL with any TBE audio found below.
                if (VideoQualityUtils.prefersHigherResolution(this.context))
                {
                    String tbeLocation = resourceInfo.tbe_location;
                    if ((tbeLocation != null) && (!tbeLocation.equals("")))
                    {
                        DownloadItem tbeItem = new DownloadItem();
                        tbeItem.localPath = (branchDir + File.separator + "video.tbe");
                        tbeItem.url = tbeLocation;
                        addPendingItem(tbeItem);
                    }
                }
                // An event parser built from the branch's event JSON and XML location supplies
                // overlay and audio file names. These are queued with duplicate urls dropped.
                ArrayList<DownloadItem> eventItems = buildDownloadItems(EventHelper.loadXmlParser(resourceInfo.eventJson, resourceInfo.xml_location, branchDir, branchDir, true), resourceInfo, language, branchDir);
                addPendingItems(eventItems);
                i++;
            }
        }
        catch (Exception e)
        {
            // Any failure abandons the whole preparation, and onPostExecute then gets null.
            Log.e("DownloadProjectTask", "DownloadVideoProjectTask() - background() error: " + e.getMessage());
            return null;
        }
        return videoUrls;
    }

    private void addPendingItem(DownloadItem item)
    {
        // Only urls starting with "http" are accepted. A null item, a missing list or a non-http
        // url is dropped silently.
        if ((this.pendingItems == null) || (item == null)|| (!item.url.startsWith("http"))) {
            return;
        }
        // A linear scan keeps the first item for each url, so a later item with the same url but a
        // different path is discarded. For example, a tbe_location already queued as video.tbe
        // blocks an identical event audio url.
        for (int k = 0; k < this.pendingItems.size(); k++)
        {
            DownloadItem pendingItem = pendingItems.get(k);
            if (!item.url.equals(pendingItem.url)) {
                continue;
            }
            return;
        }
        this.pendingItems.add(item);
    }

    private void addPendingItems(ArrayList<DownloadItem> items)
    {
        for (DownloadItem item: items) {
            addPendingItem(item);
        }
    }

    /**
     * Turns parsed event data into download items: overlays for the given language, a
     * language-specific TBE audio file and a still-branch background. Overlay and audio urls are
     * built from the branch's assets folder.
     */
    private static ArrayList<DownloadItem> buildDownloadItems(EventXmlParser parser, LcResourceInfo resourceInfo, String langCode, String localDir)
    {
        ArrayList<DownloadItem> items = new ArrayList<>();

        if (parser != null)
        {
            parser.checkXmlVersion();
            List<String> extraFiles = new ArrayList<>();
            List<OverlayHolder> overlayHolders = parser.getOverlays(langCode);
            parser.getTbeAudios();
            String assetsFolder = resourceInfo.assets_folder;
            // Overlays and audio are taken only when an assets folder exists, because their urls
            // are built from it.
            if (!TextUtils.isEmpty(assetsFolder))
            {
                if (overlayHolders.size() > 0) {
                    for (int i = 0; i < overlayHolders.size(); i++) {
                        String fileName = overlayHolders.get(i).fileName;
                        // Overlays with no file name are skipped. Each named one is saved in the
                        // branch folder under the same name. For example, "x/assets/" and
                        // "logo.png" give the url "x/assets/logo.png".
                        if ((fileName == null) || (fileName.equals(""))) continue;
                        DownloadItem overlayItem = new DownloadItem();
                        String url = assetsFolder + fileName;
                        overlayItem.localPath = localDir + File.separator + fileName;
                        overlayItem.url = url;
                        items.add(overlayItem);
                    }
                }

                TBEAudio tbeAudio = parser.findTbeAudioByName(langCode);
                if (tbeAudio != null) {
                    DownloadItem audioItem = new DownloadItem();
                    // Every "assets" in the folder path becomes "video" before the audio name is
                    // appended. For example, "base/assets/" becomes "base/video/". The file is
                    // saved as video.tbe.
                    String url = assetsFolder.replace("assets", "video") + tbeAudio.Name;
                    audioItem.localPath = localDir + File.separator + "video.tbe";
                    audioItem.url = url;
                    items.add(audioItem);
                } else {
                    DownloadItem audioItem = new DownloadItem();
                    audioItem.localPath = localDir + File.separator + "video.tbe";
                    audioItem.url = resourceInfo.tbe_location;
                }
            }

            if (extraFiles.size() > 0)
            {
                for (int i = 0; i < extraFiles.size(); i++)
                {
                    try
                    {
                        String fileName = extraFiles.get(i);
                        DownloadItem extraItem = new DownloadItem();
                        String url = assetsFolder + fileName;
                        extraItem.localPath = (localDir + File.separator + fileName);
                        extraItem.url = url;
                        items.add(extraItem);
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
            // Still branches that have a background url also queue that image as
            // still_menu_background.jpg.
            if ((resourceInfo.isStillBranch) && (!TextUtils.isEmpty(resourceInfo.still_branch_background_location)))

                try
                {
                    String url = resourceInfo.still_branch_background_location;
                    DownloadItem backgroundItem = new DownloadItem();
                    backgroundItem.localPath = localDir + File.separator + "still_menu_background.jpg";
                    backgroundItem.url = url;
                    items.add(backgroundItem);
                }
                catch (Exception e)
                {
                }
        }
        try
        {
            // Exceptions from shutdown are swallowed, so the collected items are still returned.
            parser.shutdownParser();
        }
        catch (Exception e)
        {
        }

        return items;
    }
}
