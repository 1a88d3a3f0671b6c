/*
 * Picks which video rendition (4K or 2K, H.265 or H.264) to play or download, locates the
 * download, resource and customization folders, and loads SRT subtitles. The quality selectors all
 * try the tiers in the same order: 4K H.265, 4K H.264, 2K H.265, 2K H.264. A 4K tier also needs a
 * screen long side of 0 or above 1300 and a device that isLowEndDevice does not reject. State is
 * shared through static fields: screen dimensions filled lazily from an Activity by
 * initScreenSize, a download location that overrides the "download_location" preference, and a GPU
 * name cached from preferences. Subtitle parsing also copies font assets and yields null whenever
 * any step fails.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import com.liquidcinemavr.arte360daydream.R;
import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import com.obvirio.liquidcinemasdk.data.LcResourceInfo;
import com.obvirio.liquidcinemasdk.subtitle.FormatSRT;
import com.obvirio.liquidcinemasdk.subtitle.TimedTextObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public final class VideoQualityUtils {
    private static String logTag = "VideoUtil";
    /**
     * Stays zero until initScreenSize reads a positive display size; getPreferredScreenSize uses
     * zero here as the signal to initialize.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    /**
     * Longer display side in pixels; 0 means unknown, and every selector treats 0 like a screen
     * larger than 1300 so 4K stays possible.
     */
    protected static int screenLongSide = 0;
    /**
     * When non-empty, wins over the "download_location" preference in every path resolver below.
     */
    private static String downloadLocation = null;
    /**
     * Filled lazily from the "gpu_name" preference inside isLowEndDevice; once non-null it is not
     * read from preferences again.
     */
    public static String GPU_NAME = null;

    /**
     * A previously saved subtitle.srt in localDownloadPath is parsed straight away, so a second
     * call costs no network; otherwise the URL is fetched into that same file, or used as a local
     * path when it is not http.
     */
    private static TimedTextObject downloadOrLoadSubtitles(String url, String localDownloadPath, Context context, AsyncTask task) {
        String subPath = localDownloadPath + File.separator + "subtitle.srt";

        if (FileUtils.isExistingFile(subPath)) {
            return parseSubtitleFile(subPath, context);
        }

        try {
            // If the server check throws, url is kept and the download is still attempted; if the
            // server reports the file missing, url becomes null and the method ends up returning
            // null.
            if (url != null && url.startsWith("http")) {
                if (!FileUtils.existsOnServer(url))
                    url = null;
            }
        } catch (Exception ex) {
        }
        try {
            if (url != null && !url.equals(""))
                if (url.startsWith("http"))
                    FileUtils.downloadFile(url, subPath, task, false, 3);
                else
                    subPath = url;
            else
                subPath = null;
        } catch (Exception ex) {
            // A failed download clears subPath so parseSubtitleFile returns null rather than
            // reading a partial file.
            subPath = null;
            Log.e(logTag, "error in downloading subs");
        }

        return parseSubtitleFile(subPath, context); //null in case of failure
    }

    /**
     * Returns null for a null or empty filename; any read or parse error also leaves the result
     * null, because the exception is swallowed.
     */
    private static TimedTextObject parseSubtitleFile(String filename, Context context) {
        if (filename == null || filename.equals("")) return null;
        TimedTextObject subtitles = null;
        try {
            InputStream is = new FileInputStream(new File(filename));
            FormatSRT formatSRT = new FormatSRT();
            subtitles = formatSRT.parseFile("subtitle.srt", is);
            is.close();
        } catch (Exception ex) {
        }

        // Four font assets are copied on every call, even when parsing failed. Overwrite is true
        // only while the stored "font_version" is below 1, so the first successful run refreshes
        // the copies and later runs keep existing files.
        boolean result = true;
        boolean overwrite = FileUtils.getLongPref(context, "font_version", 0) < 1;
        result &= FileUtils.copyAsset(context, "fonts/Roboto-Regular.json", FileUtils.getStorageDirectory(context) + File.separator +
                        "Roboto-Regular.json", overwrite);
        result &= FileUtils.copyAsset(context, "fonts/Roboto-Regular_0.png", FileUtils.getStorageDirectory(context) + File.separator +
                "Roboto-Regular_0.png", overwrite);
        result &= FileUtils.copyAsset(context, "fonts/Roboto-Regular_1.png", FileUtils.getStorageDirectory(context) + File.separator +
                "Roboto-Regular_1.png", overwrite);
        result &= FileUtils.copyAsset(context, "fonts/Roboto-Regular_2.png", FileUtils.getStorageDirectory(context) + File.separator +
                "Roboto-Regular_2.png", overwrite);

        // The version is bumped only after all four copies succeed; if any copy fails, the parsed
        // subtitles are dropped and the next call overwrites again.
        if (result) {//OK
            if (overwrite)
                FileUtils.setLongPref(context, "font_version", 1);
        } else //error copying the font assets
            subtitles = null;

        return subtitles;
    }

    protected static TimedTextObject findSubtitleInFolder(String localPath, Context context, String subUrl) {
        // The default locale's language code builds the per-language file name, for example "fr"
        // gives "subtitle_fr.srt"; an empty code falls back to "en".
        String language = Locale.getDefault().getLanguage();
        if (language == null || language.equals(""))
            language = "en";

        //***local downloaded file
        String subPath = null;
        try {
            File dir = new File(localPath);
            if (dir.exists()) {
                // The first file in listFiles order whose lowercased path ends in either
                // "subtitle.srt" or the language-specific name wins. A missing directory or any
                // exception leaves subPath null and yields a null result.
                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getAbsolutePath().toLowerCase().endsWith("subtitle.srt")) {
                        subPath = files[i].getAbsolutePath();
                        break;
                    }
                    if (files[i].getAbsolutePath().toLowerCase().endsWith("subtitle_" + language + ".srt")) {
                        subPath = files[i].getAbsolutePath();
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }

        return parseSubtitleFile(subPath, context);
    }

    /**
     * Returns null when there is no storage directory; otherwise ensures
     * "<storage>/customization/" exists and returns it with the trailing slash.
     */
    public static String getCustomizationDir(Context context) {
        String storageDir = FileUtils.getStorageDirectory(context);
        if (storageDir == null) return null;
        String dirPath = storageDir + "/customization/";
        FileUtils.ensureDirectory(dirPath);
        return dirPath;
    }

    /**
     * Reports whether any decoder, with encoders skipped, lists the MIME type "video/hevc"; any
     * exception while querying codecs is logged and counts as unsupported.
     */
    public static boolean isH265Supported() {
        try {
            boolean h265Supported = false;
            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                if (!codecInfo.isEncoder()) {
                    String[] types = codecInfo.getSupportedTypes();
                    for (int j = 0; j < types.length; j++) {
                        if (types[j].equalsIgnoreCase("video/hevc")) {
                            h265Supported = true;
                            break;
                        }
                    }
                    if (h265Supported)
                        break;
                }
            }
            return h265Supported;
        } catch (Exception ex) {
            Log.e(logTag, "isH265SupportedDevice() error: " + ex.getMessage());
            return false;
        }
    }

    /**
     * Returns true if the device should not be given 4K video
     */

    public static boolean isLowEndDevice(Context context, boolean checkH265) {
        // Checks run in a fixed order and the first hit decides: total RAM, then the device-name
        // list, then the cached GPU name, then decoder width. Both build strings are lowercased,
        // and the helpers lowercase their comparison strings, so an entry such as "SC-04E" still
        // matches.
        String buildDevice = Build.DEVICE.toLowerCase();
        String buildManufacturer = Build.MANUFACTURER.toLowerCase();
        long totalMemory = -1;

        // MemoryInfo.totalMem exists only from API 16; on older releases totalMemory stays -1 and
        // the RAM test is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(mi);
            totalMemory = mi.totalMem;
        }

        // 2560 * 1024 * 1024 = 2,684,354,560 bytes. A device reporting about 1.9e9 bytes is
        // treated as low end; one reporting 3e9 continues to the next checks.
        if (totalMemory > 0 && totalMemory <= 2560L * 1024 * 1024) //2.5 Giga
            return true;

        // isDeviceNamePrefix matches by prefix, so "jflte" also catches any longer device name
        // starting with it; isDeviceNamed needs an exact match. The "m7", "t6ul" and "t6whl"
        // entries count only when the manufacturer also starts with "htc".
        if (
                isDeviceNamePrefix(buildDevice, "ja3g") ||
                        isDeviceNamePrefix(buildDevice, "ja3gduosctc") ||
                        isDeviceNamePrefix(buildDevice, "jactivelte") ||
                        isDeviceNamePrefix(buildDevice, "jalte") ||
                        isDeviceNamePrefix(buildDevice, "jflte") ||
                        isDeviceNamePrefix(buildDevice, "jftdd") ||
                        isDeviceNamePrefix(buildDevice, "jgedlte") ||
                        isDeviceNamePrefix(buildDevice, "ks01lte") ||
                        isDeviceNamePrefix(buildDevice, "mproject") ||
                        isDeviceNamePrefix(buildDevice, "SC-04E") ||
                        isDeviceNamePrefix(buildDevice, "jfvelte") ||
                        isDeviceNamePrefix(buildDevice, "serrano") ||
                        (isDeviceNamePrefix(buildManufacturer, "htc") && isDeviceNamePrefix(buildDevice, "m7")) ||
                        isDeviceNamePrefix(buildDevice, "htc_m8qlul") ||
                        isDeviceNamePrefix(buildDevice, "htc_m8qltuhl") ||
                        (isDeviceNamePrefix(buildManufacturer, "htc") && (isDeviceNamePrefix(buildDevice, "t6ul") || isDeviceNamePrefix(buildDevice, "t6whl"))) ||
                        isDeviceNamed(buildDevice, "palman") ||
                        isDeviceNamed(buildDevice, "awifi") ||
                        isDeviceNamed(buildDevice, "altev") ||
                        isDeviceNamePrefix(buildDevice, "awifi070u") ||
                        isDeviceNamePrefix(buildDevice, "geefhd") ||
                        isDeviceNamed(buildDevice, "geevl04e") ||
                        isDeviceNamePrefix(buildDevice, "ASUS_Z00T") ||
                        isDeviceNamed(buildDevice, "lux") ||
                        isDeviceNamed(buildDevice, "lux_uds") ||
                        isDeviceNamed(buildDevice, "idol3") ||
                        isDeviceNamePrefix(buildDevice, "ASUS_Z00U_") ||
                        isDeviceNamePrefix(buildDevice, "viennalte") ||
                        isDeviceNamePrefix(buildDevice, "v2lte") ||
                        isDeviceNamePrefix(buildDevice, "v1awifi") ||
                        isDeviceNamePrefix(buildDevice, "v2wifi") ||
                        isDeviceNamePrefix(buildDevice, "v1a3g") ||
                        isDeviceNamePrefix(buildDevice, "lt03wifi") ||
                        isDeviceNamePrefix(buildDevice, "lt03lte")

        ) {
            return true;
        }

        // The preference is read inside the condition and assigned to GPU_NAME. When nothing was
        // cached and the preference is empty, the method returns false (not low end) without
        // reaching the codec check.
        if (GPU_NAME == null && TextUtils.isEmpty(GPU_NAME = FileUtils.getStringPref(context, "gpu_name")))
            return false;

        // Each entry of the list_devices_2K string array is matched as a substring of the GPU
        // name, and any hit marks the device low end.
        for (String prefix : context.getResources().getStringArray(R.array.list_devices_2K)) {
            if (GPU_NAME.contains(prefix))
                return true;
        }

        // On API 21 and later the decision falls to decoder capabilities; on earlier releases a
        // device that got this far is not low end.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !canDecode4K(checkH265);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static boolean canDecode4K(boolean checkH265) {
        int numCodecs;
        try {
            numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                if (!codecInfo.isEncoder()) {
                    String[] types = codecInfo.getSupportedTypes();
                    for (int j = 0; j < types.length; j++)
                        if (!checkH265 && types[j].equalsIgnoreCase("video/avc")) { //check H264 4K
                            return codecInfo.getCapabilitiesForType("video/avc").
                                    getVideoCapabilities().getSupportedWidths().getUpper() >= 3840;
                        } else if (checkH265 && types[j].equalsIgnoreCase("video/hevc")) { //check H265 4K
                            return codecInfo.getCapabilitiesForType("video/hevc").
                                    getVideoCapabilities().getSupportedWidths().getUpper() >= 3840;
                        }
                }
            }
        } catch (Exception ex) {
            Log.e("test", "isMediaCodecInfoPlays4K() error: " + ex.getMessage());
        }
        return true;
    }

    private static boolean isDeviceNamed(String deviceName, String compare) {
        // Only the comparison string is lowercased; callers pass already-lowercased build values.
        return deviceName.equals(compare.toLowerCase());
    }

    private static boolean isDeviceNamePrefix(String deviceName, String prefix) {
        return deviceName.startsWith(prefix.toLowerCase());
    }

    protected static boolean prefersHigherResolution(Context context) {
        // An unknown long side (0) counts as large; otherwise the screen must exceed 1300 px, so
        // 1920 qualifies and 1280 does not. screenLongSide is not initialized here, so it reflects
        // whatever an earlier call stored.
        return (screenLongSide == 0 || screenLongSide > 1300) && !isLowEndDevice(context, false);
    }

    /**
     * Returns a LiquidCinemaUtils whose value is the chosen URL and whose enabled flag is the
     * matching IsTimeCode field for that tier and mode. preferLowerResolution leaves both 4K
     * candidates empty, so only 2K tiers can win. The caller's screenSize is used here, not
     * screenLongSide.
     */
    public static LiquidCinemaUtils getHighestVideoUrl(LcResourceInfo info, boolean isStreaming, boolean preferLowerResolution, int screenSize, AsyncTask task, Context context) {
        String liquidCinema4kH265 = "";
        String liquidCinema4kH264 = "";
        String liquidCinema2kH265 = "";
        String liquidCinema2kH264 = "";

        if (isStreaming) {
            liquidCinema2kH265 = info.video_stream_2kH265;
            liquidCinema2kH264 = info.video_stream_2k;
            if (!preferLowerResolution) {
                liquidCinema4kH265 = info.video_stream_4kH265;
                liquidCinema4kH264 = info.video_stream_4k;
            }
        } else {
            liquidCinema2kH265 = info.video_download_2kH265;
            liquidCinema2kH264 = info.video_download_2k;
            if (!preferLowerResolution) {
                liquidCinema4kH265 = info.video_download_4kH265;
                liquidCinema4kH264 = info.video_download_4k;
            }
        }

        LiquidCinemaUtils lcUtils = new LiquidCinemaUtils();
        try {
            // A null task returns null at once, and cancellation is rechecked before each tier, so
            // a cancelled task stops between the network probes.
            if (task == null || (task != null && task.isCancelled())) return null;

            if (liquidCinema4kH265 != null && !liquidCinema4kH265.equals("") &&
                    (screenSize == 0 || screenSize > 1300) &&
                    isH265Supported() && !isLowEndDevice(context, true)) {
                // A tier is taken only if the server confirms the URL within the given timeout;
                // otherwise the next lower tier is tried.
                if (FileUtils.existsOnServerWithTimeout(liquidCinema4kH265, 1000)) {
                    lcUtils.value = liquidCinema4kH265;
                    if (isStreaming)
                        lcUtils.enabled = info.video_stream_4kIsTimeCodeH265;
                    else
                        lcUtils.enabled = info.video_download_4kIsTimeCodeH265;
                    return lcUtils;
                }
            }

            if (task == null || (task != null && task.isCancelled())) return null;

            if (liquidCinema4kH264 != null && !liquidCinema4kH264.equals("") &&
                    (screenSize == 0 || screenSize > 1300) &&
                    !isLowEndDevice(context, false)) {
                if (FileUtils.existsOnServerWithTimeout(liquidCinema4kH264, 1000)) {
                    lcUtils.value = liquidCinema4kH264;
                    if (isStreaming)
                        lcUtils.enabled = info.video_stream_4kIsTimeCode;
                    else
                        lcUtils.enabled = info.video_download_4kIsTimeCode;
                    return lcUtils;
                }
            }

            if (task == null || (task != null && task.isCancelled())) return null;

            // The 2K tiers skip the screen-size and low-end tests; 2K H.265 only needs a decoder
            // that lists hevc.
            if (liquidCinema2kH265 != null && !liquidCinema2kH265.equals("")
                    && isH265Supported()) {
                if (FileUtils.existsOnServerWithTimeout(liquidCinema2kH265, 1000)) {
                    lcUtils.value = liquidCinema2kH265;
                    if (isStreaming)
                        lcUtils.enabled = info.video_stream_2kIsTimeCodeH265;
                    else
                        lcUtils.enabled = info.video_download_2kIsTimeCodeH265;
                    return lcUtils;
                }
            }

            if (task == null || (task != null && task.isCancelled())) return null;

            if (liquidCinema2kH264 != null && !liquidCinema2kH264.equals("")) {
                if (FileUtils.existsOnServerWithTimeout(liquidCinema2kH264, 1000)) {
                    lcUtils.value = liquidCinema2kH264;
                    if (isStreaming)
                        lcUtils.enabled = info.video_stream_2kIsTimeCode;
                    else
                        lcUtils.enabled = info.video_download_2kIsTimeCode;
                    return lcUtils;
                }
            }
        } catch (Exception ex) {
            // Any exception, including a null info, is logged, and null is returned as if no
            // rendition were available.
            Log.e(logTag, "getHighestVideoUrl() " + ex.getMessage());
        }

        return null;
    }

    protected static boolean hasLocalVideo(LcResourceInfo lcInfo) {
        // A non-empty download field that does not start with "http" is taken as a local file
        // path, and one such field is enough to report a local video. With a null lcInfo both
        // blocks throw, and the second catch makes the result true.
        boolean someFilePathInvalid = false;
        try {
            someFilePathInvalid = (!TextUtils.isEmpty(lcInfo.video_download_4k) && !lcInfo.video_download_4k.startsWith("http")) ||
                    (!TextUtils.isEmpty(lcInfo.video_download_2k) && !lcInfo.video_download_2k.startsWith("http")) ||
                    (!TextUtils.isEmpty(lcInfo.video_download_4kH265) && !lcInfo.video_download_4kH265.startsWith("http")) ||
                    (!TextUtils.isEmpty(lcInfo.video_download_2kH265) && !lcInfo.video_download_2kH265.startsWith("http"));

        } catch (Exception ex) {
        }

        if (someFilePathInvalid) return true;


        boolean allEmptyStream = true;
        try {
            allEmptyStream = TextUtils.isEmpty(lcInfo.video_stream_4k) && TextUtils.isEmpty(lcInfo.video_stream_2k) &&
                    TextUtils.isEmpty(lcInfo.video_stream_4kH265) && TextUtils.isEmpty(lcInfo.video_stream_2kH265);
        } catch (Exception ex) {
            allEmptyStream = true;
        }

        // Example: download fields all http and video_stream_2k set gives false; video_download_2k
        // set to "/sdcard/v.mp4" gives true before the stream fields are looked at.
        return allEmptyStream; //if all are empty assume video is local
    }

    protected static String getHighestVideoUrlInServerIgnoreLocalPath(String liquidCinema4k, String liquidCinema2K, String liquidCinema4kH265, String liquidCinema2KH265, Activity activity) {
        try {
            // Fills screenLongSide lazily; when the activity cannot supply a size it stays 0,
            // which the tests below treat as a large screen.
            if (screenLongSide == 0) getScreenLongSide(activity);

            // Only http URLs qualify here, so local paths stored in the same fields are ignored.
            // The quality order matches getHighestVideoUrl, but nothing is checked on the server.
            if (liquidCinema4kH265 != null && liquidCinema4kH265.startsWith("http") &&
                    (screenLongSide == 0 || screenLongSide > 1300) &&
                    isH265Supported() && !isLowEndDevice(activity, true))
                return liquidCinema4kH265;
            if (liquidCinema4k != null && liquidCinema4k.startsWith("http") &&
                    (screenLongSide == 0 || screenLongSide > 1300) && !isLowEndDevice(activity, false))
                return liquidCinema4k;
            if (liquidCinema2KH265 != null && liquidCinema2KH265.startsWith("http") &&
                    isH265Supported())
                return liquidCinema2KH265;
            if (liquidCinema2K != null && liquidCinema2K.startsWith("http"))
                return liquidCinema2K;

        } catch (Exception ex) {
            Log.e(logTag, "getHighestVideoUrlInServerIgnoreLocalPath() " + ex.getMessage());
        }

        return null;
    }

    public static String getHighestVideoUrlWithoutTestExist(String liquidCinema4k, String liquidCinema2K, String liquidCinema4kH265, String liquidCinema2KH265, @Nullable Activity activity) {
        try {
            // Only the H.264 4K and 2K arguments are considered here, and neither is checked for
            // existence.
            if (screenLongSide == 0) getScreenLongSide(activity);

            // 4K needs a non-empty URL, a large or unknown screen, a non-null activity and a
            // device isLowEndDevice accepts; a null activity therefore always falls through to 2K.
            if (liquidCinema4k != null && !liquidCinema4k.equals("") &&
                    (screenLongSide == 0 || screenLongSide > 1300) && activity != null && !isLowEndDevice(activity, false))
                return liquidCinema4k;
            if (liquidCinema2K != null && !liquidCinema2K.equals(""))
                return liquidCinema2K;

        } catch (Exception ex) {
            Log.e(logTag, "getHighestVideoUrlWithoutTestExist() " + ex.getMessage());
        }

        return null;
    }

    protected static LiquidCinemaUtils getHighestVideoUrlWithTestExistsLocally(LcResourceInfo lcInfo, boolean streaming, Activity activity) {
        // With streaming true the 4K candidates stay null, so only the two 2K download fields can
        // be chosen.
        String lc4kH264 = null;
        String lc2kH264 = "";
        String lc4kH265 = null;
        String lc2kH265 = "";
        if (streaming) {
            lc2kH264 = lcInfo.video_download_2k;
            lc2kH265 = lcInfo.video_download_2kH265;
        } else {
            lc4kH264 = lcInfo.video_download_4k;
            lc2kH264 = lcInfo.video_download_2k;
            lc4kH265 = lcInfo.video_download_4kH265;
            lc2kH265 = lcInfo.video_download_2kH265;
        }
        LiquidCinemaUtils lcUtils = new LiquidCinemaUtils();
        try {
            if (screenLongSide == 0) getScreenLongSide(activity);

            // Each tier needs a value that does not start with "http" and a file that exists on
            // disk; the enabled flag always comes from the download IsTimeCode fields.
            if (lc4kH265 != null && !lc4kH265.startsWith("http") &&
                    (screenLongSide == 0 || screenLongSide > 1300) &&
                    isH265Supported() && !isLowEndDevice(activity, true)) {
                if (new File(lc4kH265).exists()) {
                    lcUtils.value = lc4kH265;
                    lcUtils.enabled = lcInfo.video_download_4kIsTimeCodeH265;
                    return lcUtils;
                }
            }

            if (lc4kH264 != null && !lc4kH264.startsWith("http") &&
                    (screenLongSide == 0 || screenLongSide > 1300) && !isLowEndDevice(activity, false)) {
                if (new File(lc4kH264).exists()) {
                    lcUtils.value = lc4kH264;
                    lcUtils.enabled = lcInfo.video_download_4kIsTimeCode;
                    return lcUtils;
                }
            }

            if (lc2kH265 != null && !lc2kH265.startsWith("http") && isH265Supported()) {
                if (new File(lc2kH265).exists()) {
                    lcUtils.value = lc2kH265;
                    lcUtils.enabled = lcInfo.video_download_2kIsTimeCodeH265;
                    return lcUtils;
                }
            }

            if (lc2kH264 != null && !lc2kH264.startsWith("http")) {
                if (new File(lc2kH264).exists()) {
                    lcUtils.value = lc2kH264;
                    lcUtils.enabled = lcInfo.video_download_2kIsTimeCode;
                    return lcUtils;
                }
            }
        } catch (Exception ex) {
            // Errors, such as a null lcInfo, are logged and give null, the same result as finding
            // no local file.
            Log.e(logTag, "getHighestVideoUrlWithTestExistsLocally() " + ex.getMessage());
        }

        return null;
    }


    protected static int getScreenLongSide(Activity activity) {
        // Initialization is retried on every call while the value is 0, for example after an
        // earlier call with a null activity or a zero-sized display.
        if (screenLongSide == 0) {
            initScreenSize(activity);
        }

        return screenLongSide;
    }


    /**
     * Get the ideal screen preferred for fullscreen
     * For tablet: get the longer side
     * For mobile: get the shortside
     */
    protected static int getPreferredScreenSize(Activity activity) {
        // Unlike getScreenLongSide, this needs a non-null activity, because the configuration is
        // read from it right after.
        if (screenWidth == 0) initScreenSize(activity);

        //smallestScreenWidthDp is in dp, not pixels
        final Configuration config = activity.getResources().getConfiguration();
        // Below 600 dp smallest width the shorter side is used, otherwise the longer side.
        // Example: a 1080x2280 phone with smallestScreenWidthDp 411 gives 1080; a 1600x2560 tablet
        // with 800 gives 2560.
        return (config.smallestScreenWidthDp < 600 ? (screenWidth < screenHeight ? screenWidth : screenHeight) :
                (screenWidth > screenHeight ? screenWidth : screenHeight));
    }

    private static void initScreenSize(@Nullable Activity activity) {
        if (activity == null) return;

        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point screenSize = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // getRealSize, available from API 17, gives the full display size without
                // subtracting system decorations; older releases fall back to getSize.
                display.getRealSize(screenSize);
            } else {
                display.getSize(screenSize);
            }

            screenWidth = screenSize.x;
            screenHeight = screenSize.y;

            // screenLongSide changes only when both sides are positive; an exception leaves all
            // three fields as they were.
            if (screenWidth > 0 && screenHeight > 0) {
                screenLongSide = screenWidth > screenHeight ? screenWidth : screenHeight;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Set a custom download location
     */

    protected static void setDownloadLocation(String localFullPath) {
        // Stored as given; null or empty makes the resolvers fall back to the preference and then
        // to the storage directory.
        downloadLocation = localFullPath;
    }

    /**
     * Makes sure the downloads folder inside the custom download location exists
     *
     * @return false if the directory could not be created
     */
    protected static boolean ensureDownloadDir(Context context) {
        // A null or empty location (field and preference) returns true without creating anything.
        // Otherwise "<location>/downloads/" is created if it is missing, and the result is that of
        // mkdirs; an exception gives false.
        String downloadLocation = VideoQualityUtils.downloadLocation;
        if (TextUtils.isEmpty(VideoQualityUtils.downloadLocation))
            downloadLocation = FileUtils.getStringPrefWithDefault(context, "download_location", "");
        if (downloadLocation == null || downloadLocation.equals(""))
            return true; //default storage directory
        else {
            try {
                File dir = new File(downloadLocation + "/downloads/");
                if (dir.exists()) return true;
                boolean result = dir.mkdirs();
                String path = dir.getAbsolutePath();

                return result;
            } catch (Exception ex) {
            }
        }

        return false;
    }

    /**
     * Resolution order is the field, then the "download_location" preference, then the app storage
     * directory; the result always ends in "/downloads/".
     */
    public static String getDownloadDir(Context context) {
        String downloadLocation = VideoQualityUtils.downloadLocation;

        if (TextUtils.isEmpty(downloadLocation))
            downloadLocation = FileUtils.getStringPrefWithDefault(context, "download_location", "");

        if (TextUtils.isEmpty(downloadLocation))
            downloadLocation = FileUtils.getStorageDirectory(context); //default storage directory

        return downloadLocation + "/downloads/";
    }

    protected static String getDownloadFilePath(Context context, String fileName, boolean imageInSameFolder) {
        // Resolves the base folder in the same order as getDownloadDir, then appends "/downloads/"
        // and the file name.
        String downloadLocation = VideoQualityUtils.downloadLocation;
        if (downloadLocation == null || downloadLocation.equals(""))
            downloadLocation = FileUtils.getStringPrefWithDefault(context, "download_location", "");
        if (downloadLocation == null || downloadLocation.equals(""))
            return FileUtils.getStorageDirectory(context) + "/downloads/" + fileName; //default storage directory
        else
            return downloadLocation + "/downloads/" + fileName;
    }

    /**
     * Find the file in any of the external files directories, else return its path in the download location
     */
    public static String findDownloadedFile(Context context, String fileName) {
        try {
            // Each external files directory's "downloads" subfolder is searched first, and the
            // first existing copy is returned. An exception ends the search early and moves on to
            // the fallback.
            File[] storages = ContextCompat.getExternalFilesDirs(context, null);
            for (int i = 0; i < storages.length; i++) {
                String dir = storages[i].getAbsolutePath();
                File dirFs = new File(dir + "/downloads/" + fileName);
                if (dirFs.exists())
                    return dirFs.getAbsolutePath();
            }
        } catch (Exception ex) {
        }

        // The fallback builds the path in the configured download location without checking that
        // the file exists there.
        String downloadsDir = downloadLocation;

        if (TextUtils.isEmpty(downloadsDir))
            downloadsDir = FileUtils.getStringPrefWithDefault(context, "download_location", "");

        if (TextUtils.isEmpty(downloadsDir))
            return FileUtils.getStorageDirectory(context) + "/downloads/" + fileName; //default storage directory
        else
            return downloadsDir + "/downloads/" + fileName;
    }

    /**
     * Return null if an error occurred during creation
     */
    protected static String getResourceDir(Context context, String projectId) {
        // Builds "<storage>/resources/<projectId>" and ensures it exists; an exception while
        // creating it gives null.
        try {
            String resourceDir = FileUtils.getStorageDirectory(context) + "/resources/" + projectId;
            FileUtils.ensureDirectory(resourceDir);

            return resourceDir;
        } catch (Exception ex) {
        }
        return null;
    }

    protected static TimedTextObject loadSubtitle(String subUrl, String localPath, Context context, AsyncTask task) {
        // An http URL goes through downloadOrLoadSubtitles, which prefers a cached subtitle.srt in
        // localPath; any other non-empty value is parsed as a local file, and an empty one gives
        // null.
        if (!TextUtils.isEmpty(subUrl))
            if (subUrl.startsWith("http")) {
                return downloadOrLoadSubtitles(subUrl, localPath, context, task);
            } else
                return parseSubtitleFile(subUrl, context);
        return null;
    }

    /**
     * @return the tail folder paths aka entry folder, empty Strings if no folders or one folder (no need to separate each branch in folder)
     * and null if an issue
     */
    protected static String getResourcePath(LcProjectInfo lcProjectInfo, String branchId, String resourceId) {
        // Example: with three branches, branchId "b2" and resourceId "r5" give "/b2/r5", and an
        // empty resourceId gives "/b2". With one branch or an empty branchId the result is "/r5",
        // or "" when the resourceId is empty too.
        if (lcProjectInfo == null || lcProjectInfo.branchVideoInfos == null) return null;

        if (lcProjectInfo.branchVideoInfos.size() > 1 && !TextUtils.isEmpty(branchId)) {
            if (TextUtils.isEmpty(resourceId))
                return File.separator + branchId;
            else
                return File.separator + branchId + File.separator + resourceId;
        } else {
            if (TextUtils.isEmpty(resourceId))
                return "";
            else
                return File.separator + resourceId;
        }
    }

    /**
     * @return null if not found
     */
    private static LcResourceInfo findEntryResource(List<LcResourceInfo> nodes) {
        // Returns the first node whose isEntryVideo is set; an empty list, or no flagged node,
        // gives null.
        if (nodes == null || nodes.size() == 0) return null;
        if (nodes.size() == 0) return nodes.get(0);

        try {
            for (int i = 0; i < nodes.size(); i++)
                if (nodes.get(i).isEntryVideo)
                    return nodes.get(i);
        } catch (Exception ex) {
        }

        return null;
    }

    /**
     * @return the branch id of the entry video, null if the project has at most one branch
     */
    protected static String getEntryBranchId(LcProjectInfo lcProjectInfo) {
        // A branch id is returned only when the project has more than one branch and some node is
        // flagged as the entry video.
        if (lcProjectInfo != null && lcProjectInfo.branchVideoInfos != null && lcProjectInfo.branchVideoInfos.size() > 1) {
            LcResourceInfo entryInfo = findEntryResource(lcProjectInfo.branchVideoInfos);
            try {
                return entryInfo != null ? entryInfo.branchId : null;
            } catch (Exception ex) {
            }
        }
        return null;
    }

    protected static int findLinearItemIndex(String id) {
        // Returns the index of the first item in ConstantLc.mLinearItems whose id matches either
        // in sanitized form or as is. An empty id, a null list or no match gives -1.
        if (TextUtils.isEmpty(id) || ConstantLc.mLinearItems == null) return -1;
        for (int i = 0; i < ConstantLc.mLinearItems.size(); i++) {
            if (id.equals(FileUtils.sanitizeFileName(ConstantLc.mLinearItems.get(i).id)))
                return i;
            if (id.equals(ConstantLc.mLinearItems.get(i).id))
                return i;
        }
        return -1;
    }
}
