/*
 * Static helpers that prepare a video's event data and files before playback.
 * prepareDownloadableEvents resolves each overlay and audio file name to a path on disk. It tries
 * a parallel audio folder first, then the local asset folder, then the download folder, and last a
 * download from an http remote folder; entries that resolve nowhere are dropped. loadXmlParser
 * picks the event source in this order: inline JSON, a video.xml in the given or download folder,
 * then a downloaded video.xml. prepareStreamBranchResources chains these helpers for each other
 * branch of a stream video, filling a per-branch folder built by buildPath.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.TimingLogger;

import com.obvirio.liquidcinemasdk.data.LcResourceInfo;
import com.obvirio.liquidcinemasdk.events.BackButtonBehaviour;
import com.obvirio.liquidcinemasdk.events.CameraSwitch;
import com.obvirio.liquidcinemasdk.events.CameraTween;
import com.obvirio.liquidcinemasdk.events.Fade;
import com.obvirio.liquidcinemasdk.events.HitBox;
import com.obvirio.liquidcinemasdk.events.OverlayHolder;
import com.obvirio.liquidcinemasdk.model.common.EmptyModel;
import com.obvirio.liquidcinemasdk.subtitle.Caption;
import com.obvirio.liquidcinemasdk.subtitle.TimedTextObject;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds only static members and is final, so it cannot be subclassed.
 */
public final class EventHelper
{
    private static String logTag = "EventHelper";

    /**
     * Rewrites both lists in place. Each overlay's bitmapOverlayFile gets the resolved path, and
     * mAudioOverlayList ends up holding resolved paths instead of names. parAudioPath is joined to
     * the name with no separator, so it must carry its own trailing slash. Any lookup may block on
     * a download through getLocalAssetPath, and task is passed on to that download.
     */
    static void prepareDownloadableEvents(List<OverlayHolder> mOverlayList,
                                          List<String> mAudioOverlayList, String rootLocal, String rootDownload,
                                          String parFolderPath,String parAudioPath,AsyncTask task)
    {
        // Records one split per resolved entry; Android's TimingLogger writes the dump only when
        // the lc_performance tag is loggable at VERBOSE.
        final TimingLogger timings = new TimingLogger("lc_performance","parseEventsThatRequiresToDownloadFiles");
        if (mOverlayList!=null &&( mOverlayList.size() > 0))
        {
            for (int i = 0 ; i < mOverlayList.size() ; i++)
            {
                try {
                    String fname = mOverlayList.get(i).fileName;
                    boolean bFound = false;


                    // When the parallel audio folder holds the file, it wins over every other
                    // location and no download is attempted.
                    if(!TextUtils.isEmpty(parAudioPath)) {
                        File parAudio = new File(parAudioPath + fname);
                        if (parAudio.exists()) {
                            mOverlayList.get(i).bitmapOverlayFile = parAudio.getAbsolutePath();
                            bFound = true;
                        }
                    }

                    if (!bFound)
                    {
                        // Falls back to the local asset folder, then the download folder, then a
                        // remote download.
                        String path = getLocalAssetPath(rootLocal, rootDownload, parFolderPath, fname,task);
                        if (!TextUtils.isEmpty(path))
                        {
                            mOverlayList.get(i).bitmapOverlayFile = path;
                        }
                        else
                        {
                            Log.e(logTag, "Get overlayList error: File not found. Removing the overlay event: " +
                                    mOverlayList.get(i).fileName +" at position: "+i);
                            // Removing at index i shifts the next entry into slot i, so i is
                            // stepped back and the split label below is skipped for this entry.
                            mOverlayList.remove(i);
                            i--;
                            continue;
                        }
                    }

                    timings.addSplit("overlay :"+mOverlayList.get(i).fileName);

                }
                catch (Exception e)
                {
                    // failures for a single entry are ignored
                }
            }
        }

        if (mAudioOverlayList!=null && mAudioOverlayList.size() > 0)
        {
            // Resolved audio paths collect in temp and then replace the names in mAudioOverlayList;
            // a name whose file is found nowhere is dropped, as a missing overlay is.
            List<String> temp = new ArrayList<String>();
            // Unlike the overlay loop, nothing is removed while iterating, so i needs no
            // adjustment. Example: names [a, b, c] with only a and c found leave the list as
            // [pathA, pathC].
            for (int i =0 ; i < mAudioOverlayList.size() ; i++)
            {
                try {
                    String fname = mAudioOverlayList.get(i);
                    boolean bFound = false;

                    if(!TextUtils.isEmpty(parAudioPath)) {
                        File parAudio = new File(parAudioPath + fname);
                        if (parAudio.exists()) {
                            temp.add(parAudio.getAbsolutePath());
                            bFound = true;
                        }
                    }

                    if (!bFound)
                    {
                        String path = getLocalAssetPath(rootLocal, rootDownload, parFolderPath, fname,task);
                        if (!TextUtils.isEmpty(path))
                        {
                            temp.add(path);
                        }
                    }
                    timings.addSplit("audio :"+mAudioOverlayList.get(i));

                }
                catch (Exception e) {
                    // failures for a single entry are ignored
                }
            }
            // Clearing and refilling keeps the caller's list object, so anyone holding that
            // reference sees the resolved paths.
            mAudioOverlayList.clear();
            mAudioOverlayList.addAll(temp);
        }
        timings.dumpToLog();
    }

    /**
     * Returns localFolderPath/fileName if it exists, otherwise downloadFolder/fileName, adding a
     * trailing slash to either folder when it is missing. Failing both, it downloads
     * remoteFolderPath + fileName into the download folder and returns that file. It returns null
     * for an empty local folder, a failed download or a name that escapes the download folder.
     * Example: local "assets", download "dl" and name "a.png" check assets/a.png, then dl/a.png.
     * remoteFolderPath is joined with no separator.
     */
    private static String getLocalAssetPath(String localFolderPath, String downloadFolder,
                                            String remoteFolderPath, String fileName,AsyncTask task)
    {
        if (TextUtils.isEmpty(localFolderPath))
        {
            return null;
        }
        String newLocalFolderPath = localFolderPath;
        if (!newLocalFolderPath.endsWith("/"))
        {
            newLocalFolderPath += "/";
        }

        String newDownloadFolder = downloadFolder;
        if (!newDownloadFolder.endsWith("/"))
        {
            newDownloadFolder += "/";
        }

        String localAssetPath = newLocalFolderPath + fileName;
        String defaultPath = newDownloadFolder + fileName;
        File localAssetFile = new File(localAssetPath);
        File localDefaultFile = new File(defaultPath);

        if (localAssetFile.exists())
        {
            return localAssetPath;
        }
        if (localDefaultFile.exists())
        {
            return defaultPath;
        }

        // A remote folder not starting with "http" cannot be fetched, so the asset is reported as
        // not found.
        if (remoteFolderPath.startsWith("http"))
        {
            String remoteAssetPath = remoteFolderPath + fileName;
            if (!TextUtils.isEmpty(newDownloadFolder))
            {
                String dFile = newDownloadFolder + File.separator + fileName;
                // Rejects names such as ../x whose canonical location would fall outside the
                // download folder, before any download starts.
                if (!isInsideFolder(newDownloadFolder, dFile))
                {
                    Log.e(logTag, "getLocalAssetPathDownloadIfNecessary() invalid asset name: "+fileName);
                    return null;
                }
                // Only a true result from downloadFile makes the written path the answer; false is
                // logged and gives null.
                if (FileUtils.downloadFile(remoteAssetPath, dFile, task,false,3))
                {
                    return dFile;
                }
                else
                {
                    Log.e(logTag, "getLocalAssetPathDownloadIfNecessary() download asset failed: "+fileName);
                    return null;
                }
            }
            return null;

        }
        else
        {
            Log.e(logTag, "getLocalAssetPathDownloadIfNecessary() the download path is incorrect: "+fileName);
            return null;
        }
    }

    /**
     * True only when path, after canonical resolution of .. segments and symbolic links, lies
     * strictly under folder. Adding the separator to the base stops a sibling such as /data/dl2
     * from matching /data/dl, and the folder itself does not count. An IOException during
     * resolution counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path)
    {
        try
        {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Returns the local path for the menu background image. A path not starting with "http" is
     * returned unchanged as already local. An http path is downloaded to the fixed name
     * still_menu_background.jpg inside downloadFolder. The result is null for an empty path, an
     * empty folder or a failed download.
     */
    static String downloadBackgroundImage(String backgroundIamgePath, String downloadFolder,AsyncTask task)
    {
        if (TextUtils.isEmpty(backgroundIamgePath))
        {
            return null;
        }
        if (!backgroundIamgePath.startsWith("http"))
        {
            return  backgroundIamgePath;
        }
        if (!TextUtils.isEmpty(downloadFolder))
        {
            String dFile = downloadFolder + File.separator + "still_menu_background.jpg";

            if (FileUtils.downloadFile(backgroundIamgePath, dFile,task,false,3))
            {
                return dFile;
            }
            else
            {
                Log.e(logTag, "downloadBackgroundImage() download asset failed: "+backgroundIamgePath);
                return null;
            }

        }
        return null;
    }

    /**
     * Returns the first parser that succeeds, or null. After a failed JSON parse a new parser is
     * created, so XML parsing starts on an unused instance. For HLS both local video.xml lookups
     * are skipped and only a remote parXmlPath is tried. Any exception ends the search with null.
     */
    static EventXmlParser loadXmlParser(String versionJson,
                                         String parXmlPath,
                                         String parFolderPath, String downloadFolder, boolean isHls)
    {
        try {
            EventXmlParser parser = new EventXmlParser();

            if (!TextUtils.isEmpty(versionJson)) {
                if (parser.parseJson(versionJson)) {
                    return parser;
                }
            }
            parser = new EventXmlParser();
            if (!isHls)
            {
                if (loadXmlFromFolder(parser, parFolderPath))
                {
                    return parser;
                }
                //we need to also try the downloadFolder
                if (loadXmlFromFolder(parser, downloadFolder))
                {
                    return parser;
                }

            }

            if (!TextUtils.isEmpty(parXmlPath)) {
                // A remote XML needs a download folder, since it is saved there as video.xml
                // before parsing.
                if (parXmlPath.startsWith("http") && !TextUtils.isEmpty(downloadFolder)) {
                    String xmlLocalPath = downloadFolder + File.separator + "video.xml";
                    if (parser.downloadAndParse(parXmlPath, xmlLocalPath)) {
                        return parser;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e(logTag, "loadXmlParser() error: "+e.getMessage());
        }
        return null;
    }

    /**
     * Parses folder/video.xml when it exists; gives false for an empty folder, a missing file or a
     * parse failure.
     */
    private static boolean loadXmlFromFolder(EventXmlParser parser, String folder)
    {
        if (TextUtils.isEmpty(folder))
        {
            return false;
        }
        String xmlPath = folder + File.separator+"video.xml";
        if (!TextUtils.isEmpty(xmlPath) && FileUtils.isExistingFile(xmlPath))
        {
            return parser.parseXmlFile(xmlPath);
        }
        return false;
    }

    /**
     * Appends the event id as a subfolder. Example: id "b2" and path "/dl" give "/dl/b2". A null
     * id returns path unchanged, even an empty one, while a non-null id with an empty path gives
     * null.
     */
    static String buildPath(final String parEventId,String path)
    {
        if (parEventId==null) return path;

        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String o = path + File.separator + parEventId;
        return o;
    }

    /**
     * Same join as buildPath but with no empty check: path "" and id "b2" give "/b2".
     */
    static String joinPath(final String parEventId,String path)
    {
        if (parEventId==null) return path;

        String o = path + File.separator + parEventId;
        return o;
    }

    /**
     * Prefers a subtitle already present in folder and only then loads subtitlePath, which may use
     * downloadFolder. The captions come back in the map's value order: the collection is reused if
     * it is already an ArrayList, otherwise it is copied. Null means neither source gave a
     * transcript or some step threw.
     */
    static ArrayList<Caption> loadSubtitles(Context ctx,String subtitlePath,
                                                    String folder,String downloadFolder,AsyncTask task)
    {
        try
        {
            TimedTextObject mTranscript = VideoQualityUtils.findSubtitleInFolder(folder, ctx, null);
            if (mTranscript == null)
            {
                mTranscript = VideoQualityUtils.loadSubtitle(subtitlePath, downloadFolder, ctx,task);
            }
            if (mTranscript != null)
            {
                Collection<Caption> caps = mTranscript.captions.values();
                if (caps instanceof ArrayList)
                {
                    return (ArrayList<Caption>)caps;
                }
                else
                {
                    return new ArrayList<>(caps);
                }

            }
        }
        catch (Exception e)
        {
            // subtitles are optional; fall through to null
        }
        return null;
    }

    /**
     * Debug dump of each overlay's resolved file and the sizes of the other lists; any list that
     * is null is skipped.
     */
    static void logEventLists(List<OverlayHolder> mOverlayList,
                                      List<CameraSwitch> mCameraSwitchList,
                                      List<CameraTween> mCameraTweenList,
                                      List<HitBox> mHitboxList,
                                      List<Fade> mFadeList,
                                      List<BackButtonBehaviour> mBackEventList,
                                      boolean mbUseTimecode)
    {
        if (mOverlayList != null) {
            for (int i = 0; i < mOverlayList.size(); i++) {
                Log.d("lc_debug", "mOverlayList(" + i + ") : "
                        + mOverlayList.get(i).bitmapOverlayFile);
            }
        }

        if (mCameraTweenList != null)
        {
            Log.d("lc_debug", "mCameraTweenList size : " + mCameraTweenList.size());
        }
        if (mFadeList != null)
        {
            Log.d("lc_debug", "mFadeList size : " + mFadeList.size());
        }
        if (mBackEventList != null)
        {
            Log.d("lc_debug", "mBackEventList size : " + mBackEventList.size());
        }
        if (mHitboxList != null)
        {
            Log.d("lc_debug", "mHitboxList size : " + mHitboxList.size());
        }
        if (mCameraSwitchList != null)
        {
            Log.d("lc_debug", "mCameraSwitchLists size : " + mCameraSwitchList.size());
        }
        Log.d("lc_debug", "************** mbUseTimecode: " + mbUseTimecode);
    }

    /**
     * Acts only for STREAM video with at least one branch resource, and mStreamBranchResources
     * must be non-null. For each branch other than the current one, it creates
     * downloadFolder/branchId and fills it with that branch's event XML, overlay assets and
     * subtitle. Still branches also get their background image. Nothing is returned.
     */
    static void prepareStreamBranchResources(Context ctx,List<LcResourceInfo> mStreamBranchResources,
                                                   AsyncTask task,String assetsFolder,
                                                   ConstantLc.VideoType videoType,LcResourceInfo videoResourceInfo,
                                                   String downloadFolder)
    {
        /////////////////////////////////////////////////////////////////////
        // download Files
        /////////////////////////////////////////////////////////////////////
        if (videoType == ConstantLc.VideoType.STREAM && mStreamBranchResources.size() > 0) {
            for (LcResourceInfo rinfo : mStreamBranchResources) {

                // Identity comparison, so only the very object describing the current video is
                // skipped.
                if (videoResourceInfo != null && videoResourceInfo == rinfo) {
                    // we are current stream videoPlayer
                    continue;
                }

                String downloadBranchFolder =
                        EventHelper.buildPath(rinfo.branchId,downloadFolder);
                FileUtils. ensureDirectory(downloadBranchFolder);

                // parFolderPath is null, so the local video.xml lookup checks only the branch
                // download folder.
                EventXmlParser stillBranchParser = EventHelper.loadXmlParser(rinfo.eventJson, rinfo.xml_location, null,downloadBranchFolder,false);
                if (stillBranchParser != null) {
                    stillBranchParser.checkXmlVersion();
                    String mAssetsFolder = FileUtils.ensureTrailingSeparator(rinfo.assets_folder);
                    List<OverlayHolder> temListr = stillBranchParser.getOverlays(assetsFolder);
                    // An empty audio list and no parallel audio folder, so only overlays are
                    // resolved; their paths land in temListr, which is then dropped.
                    EventHelper.prepareDownloadableEvents(temListr,
                            new ArrayList<String>(),
                            mAssetsFolder, downloadBranchFolder, rinfo.remote_assets_folder, null,task);
                }

                try {
                    // The returned transcript is discarded, and a failure for one branch does not
                    // stop the others.
                    VideoQualityUtils.loadSubtitle(
                            rinfo.subtitle_location, downloadBranchFolder, ctx,task);
                } catch (Exception e) {
                    // ignored
                }

                if (rinfo.isStillBranch &&
                        !TextUtils.isEmpty(rinfo.still_branch_background_location)) {
                    EventHelper.downloadBackgroundImage(rinfo.still_branch_background_location,
                            downloadBranchFolder,task);
                }
            }
        }



    }

    /**
     * A non-empty eventJson is run through Gson into EmptyModel, and any parse error is swallowed,
     * so callers see no outcome. videoResourceInfo must be non-null.
     */
    public static void parseEventJson(LcResourceInfo videoResourceInfo, String downloadFolder, String videoFilePath) {
        if (!TextUtils.isEmpty(videoResourceInfo.eventJson)) {

            try {
                // the parsed result is not used further
                new Gson().fromJson(videoResourceInfo.eventJson, EmptyModel.class);

            } catch (Exception e){
                // ignored
            }
        }
    }

}
