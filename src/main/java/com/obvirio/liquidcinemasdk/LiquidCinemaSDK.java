/*
 * Launches the VR player activity, VideoSdkActivity, and keeps the static state for playlists and
 * JSON-driven resource loading. The short launchLiquidCinemaPlayer overloads fill missing
 * arguments with null or default values. They pass down to the twelve-argument overload, which
 * builds one LcResourceInfo. That info then reaches the single-info launcher, which sends it as a
 * one-element list under the "video_info" extra. A static playlist is filled through
 * addLcResourceToList and then handed over and replaced by launchLiquidCinemaPlayerFromList. The
 * JSON entry points start background tasks. The position getters read the static
 * currentLcResourceInfos, which cleanLcResource resets together with downloadState.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.obvirio.liquidcinemasdk.data.LcResourceInfo;
import com.obvirio.liquidcinemasdk.events.MenuItemHolder;
import com.obvirio.liquidcinemasdk.events.OverlayHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LiquidCinemaSDK  {
    private static final String LOG_TAG = "LiquidCinemaSDK";

    /**
     * Value 0 of this family, IS_DOWNLOADRES_NOT_READY, is the value cleanLcResource writes to
     * downloadState.
     */
    public static final int IS_DOWNLOADRES_CANNOT_READY = -1;



    public static final int IS_DOWNLOADRES_NOT_READY = 0;



    public static final int IS_DOWNLOADRES_READY = 1;


    public LiquidCinemaSDK(){
    }


    ///////////////////----result code-------///////////////
    protected static int lcResultCode = 0;

    /**
     * Starts at 0 like lcResultCode; both are read only through the static getters below.
     */
    protected static int lcErrorCode = 0;


    public static int getResultCode(){
        return lcResultCode;
    }

    public static int getErrorCode(){
        return lcErrorCode;
    }






    /**
     * The only storage type getRootDirectory maps to a path; any other value makes it return null.
     */
    public static final int STORAGE_TYPE_INTERNAL = 0x1;



    /**
     * Playlist collected across calls: addLcResourceToList appends to it, and
     * launchLiquidCinemaPlayerFromList sends it and then swaps in an empty list.
     */
    private static ArrayList<LcResourceInfo> lcResourceInfoList
    = new ArrayList<LcResourceInfo>();



    static final int REQUEST_TYPE_JSON_VALIDATE = 1;



    static final int REQUEST_TYPE_PLAY_JSON = 2;



    static final int REQUEST_TYPE_PARSE_DOWNLOAD_RESOURCE = 2;



    /**
     * Returned as is by isParseJsonReady; cleanLcResource sets it back to 0.
     */
    public static int downloadState = 0;



    /**
     * Backing list for every position getter below. cleanLcResource replaces the object rather
     * than clearing it, so a list obtained earlier from getCurrentLcResourceInfos keeps its old
     * entries.
     */
    static ArrayList<LcResourceInfo> currentLcResourceInfos = new ArrayList<>();




    /**
     * Request code that playLocalVideo passes to startActivityForResult.
     */
    public static final int REQUESTCODE_LIQUID_CINEMA_SDK = 1;






    /**
     * The return value of getScreenLongSide is discarded, and the static
     * VideoQualityUtils.screenLongSide is read instead. A 1920-pixel long side passes the 1300
     * check and returns true unless the device counts as low-end; a 1280-pixel long side returns
     * false regardless.
     */
    public static boolean is4kVideoSupported(Activity activity) {
        VideoQualityUtils.getScreenLongSide(activity);
        if (VideoQualityUtils.screenLongSide >= 1300 && !VideoQualityUtils.isLowEndDevice(activity, false)) {
            return true;
        }
        return false;
    }

    /**
     * Recursively deletes the "resources" folder under the storage directory. Any exception is
     * logged and swallowed, so the caller gets no sign of failure.
     */
    public static void clearCache(Context context) {
        try {
            File directory = new File(FileUtils.getStorageDirectory(context) + "/resources/");
            FileUtils.deleteRecursively(directory);
        } catch (Exception e) {
            Log.e("LiquidCinemaUtil", "deleteResources() failed: " + e.getMessage());
        }
    }

    /**
     * Uses the fixed sample serial key and leaves 4K, XML, subtitle, TBE and assets unset.
     */
    public static void launchLiquidCinemaPlayer(Activity activity, String videoStream2k) {
        Log.d("lc_debug","launchLiquidCinemaPlayer(1)");

        String serial_key = "liquidcinema_sdk_sample";
        String video4K = null;
        String xml = null;
        String subtitle = null;
        String tbeLocation = null;
        String assets_folder = null;
        launchLiquidCinemaPlayer(activity, serial_key, videoStream2k, video4K, xml, subtitle, assets_folder, tbeLocation);
    }

    public static void launchLiquidCinemaPlayer(Activity activity, String serial_key, String videoStream2k) {
        Log.d("lc_debug","launchLiquidCinemaPlayer(2)");

        String video4K = null;
        String xml = null;
        String subtitle = null;
        String tbeLocation = null;
        String assets_folder = null;
        launchLiquidCinemaPlayer(activity, serial_key, videoStream2k, video4K, xml, subtitle, assets_folder, tbeLocation);
    }

    public static void launchLiquidCinemaPlayer(Activity activity, String serial_key, String videoStream2k, String videoStream4k) {
        Log.d("lc_debug","launchLiquidCinemaPlayer(3)");

        String xml = null;
        String subtitle = null;
        String tbeLocation = null;
        String assets_folder = null;
        launchLiquidCinemaPlayer(activity, serial_key, videoStream2k, videoStream4k, xml, subtitle, assets_folder, tbeLocation);
    }

    /**
     * Defaults both time-code flags to false, videoSound to -1 and streamUrl to null.
     */
    public static void launchLiquidCinemaPlayer(Activity activity, String serial_key, String videoStream2k, String videoStream4k, String xml, String subtitle, String assets_folder, String tbeLocation) {
        Log.d("lc_debug","launchLiquidCinemaPlayer(4)");

        launchLiquidCinemaPlayer(activity, serial_key, videoStream2k, videoStream4k, xml, subtitle, assets_folder, tbeLocation, false, false, -1, null);
    }

    /**
     * Builds one LcResourceInfo tagged "main". The 2K and 4K locations are then sorted into stream
     * or download fields by their prefix; a null or empty location leaves both of its fields
     * untouched.
     */
    public static void launchLiquidCinemaPlayer(Activity activity, String serial_key, String videoStream2k, String videoStream4k, String xml, String subtitle, String assets_folder, String tbeLocation, boolean video2kIsTimeCode, boolean video4kIsTimeCode, int videoSound, String streamUrl) {
        Log.d("lc_debug","launchLiquidCinemaPlayer(5)");

        LcResourceInfo lcResourceInfo = new LcResourceInfo(true, "main", null, null, xml, subtitle, tbeLocation, assets_folder, false, null, null, streamUrl, false, false, null, false, null, false,videoSound);
        setVideoLocation2k(videoStream2k, video2kIsTimeCode, lcResourceInfo);
        setVideoLocation4k(videoStream4k, video4kIsTimeCode, lcResourceInfo);
        launchLiquidCinemaPlayer(activity, serial_key, lcResourceInfo);
    }

    /**
     * Marks the info as the entry video and wraps it in a one-element list. The activity therefore
     * receives the same "video_info" list shape as the list overloads; "is_vr_mode" is always
     * true.
     */
    public static void launchLiquidCinemaPlayer(Activity activity, String serial_key, LcResourceInfo lcResourceInfo) {
        Log.d("lc_debug","launchLiquidCinemaPlayer(6)");

        Intent intent = new Intent(activity, VideoSdkActivity.class);
        intent.putExtra("serial_key", serial_key);
        lcResourceInfo.isEntryVideo = true;
        ArrayList list = new ArrayList();
        list.add(lcResourceInfo);
        intent.putParcelableArrayListExtra("video_info", list);
        intent.putExtra("is_vr_mode", true);

        if(lcResourceInfo!=null){
            Log.d("lc_debug","lcResourceInfo: "+lcResourceInfo.toString());
        }

        activity.startActivity(intent);
    }

    /**
     * Passes the caller's list through without setting isEntryVideo on any element, so the caller
     * decides which entry starts playback. Null elements are skipped only in the logging loop.
     */
    public static void launchLiquidCinemaPlayer(Activity activity, String serial_key, ArrayList<LcResourceInfo> lcResourceInfo) {
        Log.d("lc_debug","launchLiquidCinemaPlayer(7)");

        Intent intent = new Intent(activity, VideoSdkActivity.class);
        intent.putExtra("serial_key", serial_key);
        intent.putParcelableArrayListExtra("video_info", lcResourceInfo);
        intent.putExtra("is_vr_mode", true);

        if(lcResourceInfo!=null){
            for (int n=0;n<lcResourceInfo.size();n++){
                LcResourceInfo info = lcResourceInfo.get(n);
                if(info!=null){
                    Log.d("lc_debug","lcResourceInfo: ("+n+") "+info.toString());
                }
            }
        }
        activity.startActivity(intent);
    }

    /**
     * Returns at once; LaunchPlayerTask loads the JSON and launches in the background.
     */
    public static void launchLiquidCinemaFromJson(Activity activity, String jsonURL, String serialKey) {
        new LaunchPlayerTask(serialKey, activity, jsonURL).execute(new Void[0]);
    }

    public static void launchLiquidCinemaFromJson(Activity activity, String jsonURL, String serialKey, boolean tbeVideo) {
        new LaunchPlayerTask(serialKey, activity, jsonURL, tbeVideo).execute(new Void[0]);
    }

    /**
     * Runs AnalysisLoadTask in the background; this method returns before the analysis finishes.
     */
    public static void analyseProjectJson(Activity activity, String jsonURL, String serialKey) {
        new AnalysisLoadTask(jsonURL, activity, 1, serialKey).execute(new Void[0]);
    }

    /**
     * Appends without any duplicate check, so adding the same info twice queues it twice.
     */
    public static void addLcResourceToList(LcResourceInfo lcResourceInfo) {
        lcResourceInfoList.add(lcResourceInfo);
    }

    /**
     * Launches only when at least one info was queued; with an empty playlist it logs an error and
     * starts nothing.
     */
    public static void launchLiquidCinemaPlayerFromList(Activity activity, String serial_key) {
        if (lcResourceInfoList.size() > 0) {
            Log.d("lc_debug","launchLiquidCinemaPlayer(8)");

            Intent intent = new Intent(activity, VideoSdkActivity.class);
            intent.putExtra("serial_key", serial_key);
            intent.putParcelableArrayListExtra("video_info", lcResourceInfoList);
            intent.putExtra("is_vr_mode", true);


            if(lcResourceInfoList!=null){
                for (int n=0;n<lcResourceInfoList.size();n++){
                    LcResourceInfo info = lcResourceInfoList.get(n);
                    if(info!=null){
                        Log.d("lc_debug","lcResourceInfo: ("+n+") "+info.toString());
                    }
                }
            }
            activity.startActivity(intent);
            // A fresh list is assigned after the launch, so infos added later start a new playlist
            // instead of extending the one just sent.
            lcResourceInfoList = new ArrayList();
            return;
        }
        Log.e(LOG_TAG, "The playlist is empty");
    }

    /**
     * Unlike the public launchers, sends each location as its own extra rather than a "video_info"
     * list, and waits for a result under REQUESTCODE_LIQUID_CINEMA_SDK. The assets path gets
     * "/LiquidCinema/" appended; for example, "/sdcard" becomes "/sdcard/LiquidCinema/".
     */
    private static void playLocalVideo(Activity activity, String serial_key, String videoStream2k, String videoStream4k, String xml, String subtitle, String assets_folder) {
        Log.d("lc_debug","launchLiquidCinemaPlayer(9)");

        Intent intent = new Intent(activity, VideoSdkActivity.class);
        intent.putExtra("video_stream_2k", videoStream2k);
        intent.putExtra("video_stream_4k", videoStream4k);
        intent.putExtra("serial_key", serial_key);
        intent.putExtra("xml_location", xml);
        intent.putExtra("subtitle_location", subtitle);
        intent.putExtra("assets_folder", assets_folder + File.separator + "LiquidCinema" + File.separator);
        Log.d("lc_debug", "playLocalVideo() video4K:" + videoStream2k + " video2K:" + videoStream4k + " xml:" + xml + " subtitle:" + subtitle + " assets_folder:" + (assets_folder + File.separator + "LiquidCinema" + File.separator));


        activity.startActivityForResult(intent, REQUESTCODE_LIQUID_CINEMA_SDK);
    }

    /**
     * Concatenating with the empty string turns the File returned by getExternalStorageDirectory
     * into its path text. Any storage type other than STORAGE_TYPE_INTERNAL logs a message and
     * yields null.
     */
    public static String getRootDirectory(int storageType) {
        String rootDirectory = "";
        switch (storageType) {
            case STORAGE_TYPE_INTERNAL:
                rootDirectory = rootDirectory + Environment.getExternalStorageDirectory();
                return rootDirectory;
            default:
                Log.v(LOG_TAG, "do not get proper path");
                return null;
        }
    }



    /**
     * Starts LaunchPlayerTask with only the JSON URL and returns immediately; isParseJsonReady
     * reports downloadState.
     */
    public static void parseJson(String jsonUrl) {

        LaunchPlayerTask launchPlayerTask = new LaunchPlayerTask(jsonUrl);

        launchPlayerTask.execute();


    }



    /**
     * Returns the raw downloadState, which is 0 right after cleanLcResource.
     */
    public static int isParseJsonReady(){

        return  downloadState;
    }

    /**
     * Returns the live list itself, so a caller's changes to it are seen by every position getter.
     */
    public static ArrayList<LcResourceInfo> getCurrentLcResourceInfos(){

        return currentLcResourceInfos;

    }

    public static int getCurrentLcResourceInfosSize(){
        return getCurrentLcResourceInfos().size();
    }


    /**
     * Each position getter indexes the current list directly. A position outside 0 to size-1,
     * including any position while the list is empty, throws IndexOutOfBoundsException.
     */
    public static boolean isEntryVideo(int position){

        return getCurrentLcResourceInfos().get(position).isEntryVideo;
    }



    public static String getBranchId(int position){

        return getCurrentLcResourceInfos().get(position).branchId;
    }


    public static String getTitle(int position){

        return getCurrentLcResourceInfos().get(position).video_title;
    }



    /**
     * Reads video_download_4k, the field setVideoLocation4k fills only for locations that do not
     * start with "http".
     */
    public static String getVideo_location_4k(int position){

        return getCurrentLcResourceInfos().get(position).video_download_4k;
    }


    public static boolean getVideo_location_2k_isTimeCode(int position){
        return getCurrentLcResourceInfos().get(position).video_download_2kIsTimeCode;
    }


    public static boolean getVideo_location_4k_isTimeCode(int position){
        return getCurrentLcResourceInfos().get(position).video_download_4kIsTimeCode;
    }


    /**
     * Reads video_download_2k, the field setVideoLocation2k fills only for locations that do not
     * start with "http".
     */
    public static String getVideo_location_2k(int position){
        return getCurrentLcResourceInfos().get(position).video_download_2k;
    }


    public static String getXml_location(int position){
        return getCurrentLcResourceInfos().get(position).xml_location;
    }


    public static String getSubtitle_location(int position){
        return getCurrentLcResourceInfos().get(position).subtitle_location;
    }


    public static String getTbe_location(int position){
        return getCurrentLcResourceInfos().get(position).tbe_location;
    }


    public static String getAssets_folder(int position){
        return getCurrentLcResourceInfos().get(position).assets_folder;
    }


    public static boolean isStillBranch(int position){
        return getCurrentLcResourceInfos().get(position).isStillBranch;
    }

    public static String getStill_branch_background_location(int position) {
        return getCurrentLcResourceInfos().get(position).still_branch_background_location;
    }


    public static String getStill_branch_sound_location(int position){
        return getCurrentLcResourceInfos().get(position).still_branch_sound_location;
    }


    public static String[] getAssetList(int position){
        return getCurrentLcResourceInfos().get(position).assetList;
    }


    /**
     * Resets the state before starting the task, so the task begins with downloadState 0 and an
     * empty list. Resetting after execute could wipe results the task had already written.
     */
    public static void getDownloadResource(String jsonUrl, Activity activity){
        cleanLcResource();

        ResourceDownloadTask downloadTask = new ResourceDownloadTask(jsonUrl,activity);

        downloadTask.execute();


    }


    public static void cleanLcResource(){
        downloadState = 0;
        currentLcResourceInfos = new ArrayList<LcResourceInfo>();


    }
    /**
     * The only per-instance state in this class. Each LiquidCinemaSDK object has its own list,
     * which the instance getters below index into.
     */
    List<DownloadAsset> unityDownloadList = new ArrayList<DownloadAsset>();

    public List<DownloadAsset> getDownloadList(){
        return unityDownloadList;
    }


    public int getDownloadListSize(){
        return getDownloadList().size();
    }

    public String getSourcePath(int position){
        return getDownloadList().get(position).location;
    }

    /**
     * Returns the type field, which getDownloadRequiredAssetsFromXml fills with the bare file
     * name.
     */
    public String getFileName(int position){
        return getDownloadList().get(position).type;
    }


    /**
     * Adds a trailing slash to the folder and picks a language: langCode if not empty, otherwise
     * the device locale, otherwise "en". Overlay files come first, then menu item files; null or
     * empty names are skipped and duplicates are kept. For example, folder "/data/assets" and file
     * "btn.png" give location "/data/assets/btn.png" and type "btn.png". A null assetsFolder
     * throws at endsWith.
     */
    static List<DownloadAsset> getDownloadRequiredAssetsFromXml(EventXmlParser xmlParser, String assetsFolder, String langCode) {
        String rootAssetsFolder = assetsFolder;
        if (!rootAssetsFolder.endsWith("/")) {
            rootAssetsFolder += "/";
        }
        String deviceLangCode = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(langCode)) {
            deviceLangCode = langCode;
        }
        if (deviceLangCode == null || deviceLangCode.equals("")) {
            deviceLangCode = "en";
        }
        List<DownloadAsset> assetsList = new ArrayList<>();

        xmlParser.checkXmlVersion();
        List<OverlayHolder> overlayList = xmlParser.getOverlays(deviceLangCode);
        List<MenuItemHolder> menuItemList = xmlParser.getMenuItems(deviceLangCode);





        if (overlayList.size() > 0) {
            for (int i = 0; i < overlayList.size(); i++) {
                String filename = overlayList.get(i).fileName;
                if (filename != null && !filename.equals("")) {
                    DownloadAsset downloadAssetsItem =new  DownloadAsset();

                    String location = rootAssetsFolder + filename;

                    downloadAssetsItem.type = filename;
                    downloadAssetsItem.location = location;

                    assetsList.add(downloadAssetsItem);


                }
            }
        }

        if (menuItemList.size() > 0) {
            for (int i = 0; i < menuItemList.size(); i++) {
                String filename = menuItemList.get(i).fileName;
                if (filename != null && !filename.equals("")) {
                    DownloadAsset downloadAssetsItem =new  DownloadAsset();

                    String location = rootAssetsFolder + filename;

                    downloadAssetsItem.type = filename;
                    downloadAssetsItem.location = location;

                    assetsList.add(downloadAssetsItem);

                }
            }
        }

        return assetsList;
    }





    protected static void setVideoLocation2k(String downloadLocation, boolean isTimeCode, LcResourceInfo lcResourceInfo) {
        try {
            if (!TextUtils.isEmpty(downloadLocation)) {
                if (downloadLocation.toLowerCase().startsWith("http")) {
                    lcResourceInfo.video_stream_2k = downloadLocation;
                    lcResourceInfo.video_stream_2kIsTimeCode = isTimeCode;
                } else {
                    lcResourceInfo.video_download_2k = downloadLocation;
                    lcResourceInfo.video_download_2kIsTimeCode = isTimeCode;
                }
            }
        } catch (Exception e) {
        }
    }




    /**
     * Same prefix routing as setVideoLocation2k, writing the 4K stream or download fields.
     */
    protected static void setVideoLocation4k(String downloadLocation, boolean isTimeCode, LcResourceInfo lcResourceInfo) {
        try {
            if (!TextUtils.isEmpty(downloadLocation)) {
                if (downloadLocation.toLowerCase().startsWith("http")) {
                    lcResourceInfo.video_stream_4k = downloadLocation;
                    lcResourceInfo.video_stream_4kIsTimeCode = isTimeCode;
                } else {
                    lcResourceInfo.video_download_4k = downloadLocation;
                    lcResourceInfo.video_download_4kIsTimeCode = isTimeCode;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same prefix routing, writing the 2K H.265 stream or download fields.
     */
    private static void setVideoLocation2kH265(String downloadLocation, boolean isTimeCode, LcResourceInfo lcResourceInfo) {
        try {
            if (!TextUtils.isEmpty(downloadLocation)) {
                if (downloadLocation.toLowerCase().startsWith("http")) {
                    lcResourceInfo.video_stream_2kH265 = downloadLocation;
                    lcResourceInfo.video_stream_2kIsTimeCodeH265 = isTimeCode;
                } else {
                    lcResourceInfo.video_download_2kH265 = downloadLocation;
                    lcResourceInfo.video_download_2kIsTimeCodeH265 = isTimeCode;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same prefix routing, writing the 4K H.265 stream or download fields.
     */
    private static void setVideoLocation4kH265(String downloadLocation, boolean isTimeCode, LcResourceInfo lcResourceInfo) {
        try {
            if (!TextUtils.isEmpty(downloadLocation)) {
                if (downloadLocation.toLowerCase().startsWith("http")) {
                    lcResourceInfo.video_stream_4kH265 = downloadLocation;
                    lcResourceInfo.video_stream_4kIsTimeCodeH265 = isTimeCode;
                } else {
                    lcResourceInfo.video_download_4kH265 = downloadLocation;
                    lcResourceInfo.video_download_4kIsTimeCodeH265 = isTimeCode;
                }
            }
        } catch (Exception e) {
        }
    }

}
