/*
 * Turns project JSON text into an LcProjectInfo holding localized metadata and a list of
 * LcResourceInfo entries (video stream and download paths, xml, subtitle, audio and asset
 * locations), and turns a list JSON into LcProjectInfo stubs that carry a project URL or nested
 * child groups. parseProjectJson reads the top-level fields first, then takes either the branch
 * path (one entry per branch) or the single-video path. Both paths resolve each resource through
 * helpers that pick a language (the selected one if the JSON lists it, else a default) and then a
 * platform object ("daydream" if present, else a platform default). Vimeo entries go to a
 * VimeoPresenter that reports back to this object, and its errors and toasts are passed on to a
 * weakly held view. Shared static state: currentLanguage is written by every getResourceObject
 * call and read when vimeoGetData is invoked, json_id is set by fetchResources, and failure paths
 * write CountryCodeStore.PARSE_JSON_ERROR_CODE.
 */
package com.obvirio.liquidcinemasdk.json;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.obvirio.liquidcinemasdk.ConstantLc;
import com.obvirio.liquidcinemasdk.FileUtils;
import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import com.obvirio.liquidcinemasdk.data.LcResourceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter to parse LC JSON file
 */

public final class JsonParsePresenter implements JsonContract.Presenter, VimeoContract.View {
    /**
     * Held weakly so this presenter does not keep the view alive; once the view is collected,
     * getView returns null and forwarded messages are dropped.
     */
    private final WeakReference<JsonContract.View> viewRef;

    /**
     * Each forwarding method checks this for null before using it, because the referent may
     * already be gone.
     */
    private JsonContract.View getView() {
        return viewRef.get();
    }

    /**
     * Built in the constructor with this presenter as its view, so Vimeo errors and toasts come
     * back through showErrorMsg and showToast below.
     */
    private VimeoContract.Presenter vimeoPresenter;
    /**
     * Log tag shared by the static helpers, which have no instance to use.
     */
    private static String tag = JsonParsePresenter.class.getSimpleName();
    /**
     * Static and shared by all instances; fetchResources overwrites it with the sanitized id of
     * the project it just parsed.
     */
    public static String json_id;

    /**
     * Static language code last chosen by getResourceObject; parseProjectJson passes it to
     * vimeoGetData, so it reflects whichever resource lookup ran most recently before that call.
     */
    private static String currentLanguage;


    /**
     * The view is the receiver of error and toast messages; the Vimeo presenter is created per
     * instance.
     */
    public JsonParsePresenter(@NonNull JsonContract.View view) {
        viewRef = new WeakReference<>(view);
        vimeoPresenter = new VimeoPresenter(this);
    }

    /**
     * The VimeoContract.View callbacks below are left empty; only the error and toast callbacks
     * are passed on to the JSON view.
     */
    @Override
    public void onLogoutUpdate() {
        // not used
    }

    @Override
    public void showVimeoAuthenticationSuccessful(@Nullable String clientName) {
        // not used
    }

    @Override
    public void showVimeoAuthenticationFailedMessage() {
        // not used
    }

    @Override
    public void showRequireProAccountMessage(String clientName) {
        // not used
    }

    /**
     * Passes Vimeo error codes on to the JSON view when it is still alive.
     */
    @Override
    public void showErrorMsg(int errorCode) {
        if (getView() != null) {
            getView().showErrorMsg(errorCode);
        }
    }

    /**
     * Passes Vimeo toast text on to the JSON view when it is still alive.
     */
    @Override
    public void showToast(String s) {
        if (getView() != null) {
            getView().showToast(s);
        }
    }

    /**
     * Fills projectInfo in place and reports success. It returns false for an expired project, a
     * "live" project without live_date, an unreadable live_date, or a failure in the branch or
     * resource stage. A null or empty string records error code -7 and returns false. Text that is
     * not a JSON object throws out of this method. Most individual fields are optional: a failure
     * reading one leaves that field unchanged and parsing goes on.
     */
    @Override
    public boolean parseProjectJson(String childId, String jsonString, LcProjectInfo projectInfo, boolean downloadVimeo, String vimeoClientId, @Nullable String preferredLanguage, boolean forPlayer, boolean playerMode) throws Exception {
        if (jsonString != null && jsonString.length() > 0) {
            // The JSONObject constructor throws JSONException on malformed text; nothing here
            // catches it, so the exception reaches the caller.
            JSONObject jsonObject = new JSONObject(jsonString);
            String language;
            try {
                // The device locale language code (for example "en") is the starting choice; a
                // non-empty preferredLanguage replaces it, and this value drives every localized
                // lookup below.
                language = Locale.getDefault().getLanguage();
                if (!TextUtils.isEmpty(preferredLanguage)) {
                    language = preferredLanguage;
                }

            } catch (Exception e) {
                return false;
            }
            try {
                // The expiry string is measured with the pattern "yyyy/MM/dd HH:mm:ss"; a negative
                // offset rejects the whole project. Any exception, such as a malformed date, is
                // swallowed, so the project then continues as if it had no expiry.
                if (!jsonObject.isNull("expire_date")) {
                    projectInfo.expireDate = jsonObject.getString("expire_date");
                    if(FileUtils.getTimeOffsetMillis("yyyy/MM/dd HH:mm:ss", projectInfo.expireDate) < 0){
                        return false;
                    }
                }

            } catch (Exception ignored) {

            }

            try{
                // get throws when "type" is missing, and that exception is ignored; only a present
                // "live" type with a null or absent live_date rejects the project.
                Object object =  jsonObject.get("type");
                if("live".equals(object) && jsonObject.isNull("live_date")){
                    return false;
                }
            }catch (Exception ignored){

            }

            try {
                // The geoblock lists are stored as raw strings; no splitting or validation happens
                // here.
                if (!jsonObject.isNull("geoblock_blacklist")) {
                    projectInfo.geoBlockBlacklist = jsonObject.getString("geoblock_blacklist");
                }

            } catch (Exception ignored) {

            }
            try {
                if (!jsonObject.isNull("geoblock_whitelist")) {
                    projectInfo.geoBlockWhitelist = jsonObject.getString("geoblock_whitelist");
                }

            } catch (Exception ignored) {

            }
            try {
                // The stored type later selects the live and Vimeo handling, which compares it
                // case-insensitively against "vimeo".
                if (!jsonObject.isNull("type")) {
                    projectInfo.type = jsonObject.getString(("type"));
                }

            } catch (Exception ignored) {

            }
            try {
                // Unlike most fields, a failure reading live_date for a live project ends the
                // parse with false.
                if("live".equals(projectInfo.type)){
                    projectInfo.liveStartTime = jsonObject.getString("live_date");
                }

            } catch (Exception e) {
                return false;
            }
            try {
                // A json_version above 1 records error code -6 and logs it, but parsing still
                // continues. A missing or non-integer version throws and is ignored.
                int json_version = jsonObject.getInt("json_version");
                if (json_version > 1) {
                    CountryCodeStore.PARSE_JSON_ERROR_CODE = -6;
                    Log.e(tag, "parseProjectJson: JSON parse error - SDK_VERSION_UPDATE_NEEDED !! Json Version: " + json_version + " Code version: 1");
                }
            } catch (Exception e) {

            }
            try {
                // rawId keeps the id as written, while id holds the form returned by
                // FileUtils.sanitizeFileName; the single-video path puts that sanitized id in its
                // resource entry.
                if (!jsonObject.isNull("id")) {
                    String raw = jsonObject.getString("id");
                    if (projectInfo != null) {
                        projectInfo.rawId = raw;
                    }
                    projectInfo.id = FileUtils.sanitizeFileName(raw);
                }


            } catch (Exception ignored) {

            }
            try {
                if (!jsonObject.isNull("start_branch_id")) {
                    projectInfo.startBranchId = jsonObject.getString("start_branch_id");
                }


            } catch (Exception ignored) {

            }
            try {
                if (!jsonObject.isNull("date")) {
                    projectInfo.date = jsonObject.getString("date");
                }


            } catch (Exception ignored) {

            }
            try {
                // An empty client_id is treated the same as a missing one, so clientId ends up
                // either a non-empty string or null.
                if (!jsonObject.isNull("client_id")) {
                    String cli = jsonObject.getString("client_id");
                    if (!TextUtils.isEmpty(cli)) {
                        projectInfo.clientId = cli;
                    } else {
                        projectInfo.clientId = null;
                    }

                } else {
                    projectInfo.clientId = null;
                }
            } catch (Exception ignored) {

            }
            try {
                if (!jsonObject.isNull("language_default")) {
                    // Normalized because getLocalizedString uses it directly as a JSON key; for
                    // example " EN " becomes "en".
                    projectInfo.languageDefault = jsonObject.getString("language_default").trim().toLowerCase();
                }


            } catch (Exception ignored) {

            }
            try {
                // The languages string is stored lower-cased and split on runs of whitespace into
                // the static LcProjectInfo.availableLang, after a "System Default" entry. Because
                // that list is static, the entries from every parse that has languages accumulate
                // there.
                if (!jsonObject.isNull("languages")) {
                    LcProjectInfo.availableLang.add("System Default");
                    projectInfo.languages = jsonObject.getString("languages").toLowerCase();
                    List<String> availableLang = Arrays.asList(projectInfo.languages.split("\\s+"));
                    LcProjectInfo.availableLang.addAll(availableLang);
                }


            } catch (Exception ignored) {

            }
            try {
                // These localized lookups must come after languages and language_default are read,
                // because getLocalizedString consults both; a missing object throws and leaves the
                // field unset.
                JSONObject titleObj = jsonObject.getJSONObject("title");
                projectInfo.titles = getLocalizedString(projectInfo, language, titleObj);
            } catch (Exception ignored) {

            }
            try {
                JSONObject descriptionObj = jsonObject.getJSONObject("description");
                projectInfo.descriptions = getLocalizedString(projectInfo, language, descriptionObj);
            } catch (Exception ignored) {

            }
            try {
                JSONObject authorObj = jsonObject.getJSONObject("author");
                projectInfo.authors = getLocalizedString(projectInfo, language, authorObj);
            } catch (Exception ignored) {

            }
            try {
                // The same "length" integer is kept twice: formatted by FileUtils.formatDuration,
                // and raw in videoLengthRaw.
                projectInfo.videoLength = FileUtils.formatDuration(jsonObject.getInt("length"));
            } catch (Exception ignored) {

            }
            try {
                projectInfo.videoLengthRaw = jsonObject.getInt("length");
            } catch (Exception ignored) {

            }
            try {
                // The poster platform comes from poster_platform_default (lower-cased).
                // getPlatformObject still prefers a "daydream" object, and falls back to "mobile"
                // when no platform is given.
                JSONObject posterObj = jsonObject.getJSONObject("poster_url");

                String platform = null;
                try {
                    if (!posterObj.isNull("poster_platform_default")) {
                        platform = posterObj.getString("poster_platform_default").toLowerCase();
                    }
                } catch (Exception ignored) {

                }
                JSONObject posterPlatformObj = getPlatformObject(posterObj, platform);
                projectInfo.posterUrls = getLocalizedString(projectInfo, language, posterPlatformObj);
            } catch (Exception ignored) {
            }
            try {
                JSONObject websiteObj = jsonObject.getJSONObject("website");
                projectInfo.websites = getLocalizedString(projectInfo, language, websiteObj);
            } catch (Exception ignored) {

            }

            try {
                JSONObject daydreamObject;
                // isDaydreamEnabled is called with an empty platform and a default of false, so
                // only a "daydream" value of "true" or "false" inside use_heatmap can change the
                // result; a missing use_heatmap object also gives false.
                daydreamObject = jsonObject.getJSONObject("use_heatmap");
                projectInfo.useHeatmap = isDaydreamEnabled(daydreamObject, "", false);
            } catch (Exception e) {
                try {
                    projectInfo.useHeatmap = false;
                } catch (Exception e1) {
                    return false;
                }
            }
            String mVimeoClient;
            try {
                // A non-empty vimeo_client in the JSON overrides the vimeoClientId argument;
                // otherwise the argument is used, including when reading the field throws.
                if (!jsonObject.isNull("vimeo_client")) {
                    String vimeoObj = jsonObject.getString("vimeo_client");
                    mVimeoClient = TextUtils.isEmpty(vimeoObj) ? vimeoClientId : vimeoObj;
                } else {
                    mVimeoClient = vimeoClientId;
                }

            }catch (Exception e){
                mVimeoClient = vimeoClientId;
            }


            // These are assigned only on the non-branch path; the branch path returns before the
            // single-video code that reads them.
            String xml, subtitle, tbe, cingo, assets;
            try {
                // isBranchVideo decides between one entry per element of "branches" (ending in
                // return true) and a single entry built from the top-level resource objects.
                projectInfo.isBranchVideo = isBranchVideo(language, jsonObject);
                if (!projectInfo.isBranchVideo) {
                    // The xml location is first requested with the languages key "xml_langugages";
                    // if that yields null or empty, the next line retries with "xml_languages".
                    xml = getResourceLocation(language, jsonObject, "xml_path", "xml_langugages", "xml_languages_default");
                    xml = TextUtils.isEmpty(xml) ? getResourceLocation(language, jsonObject, "xml_path", "xml_languages", "xml_languages_default") : xml;
                    assets = getResourceLocation(language, jsonObject, "assets_path", "assets_languages", "assets_language_default");
                    // Subtitles use the OrDefault variant, which can return null when the selected
                    // language is named in subtitle_dont_fallback_to_default_language instead of
                    // falling back to the default language.
                    subtitle = getResourceLocationOrDefault(language, jsonObject, "subtitle_path", "subtitle_languages", "subtitle_language_default", "subtitle_dont_fallback_to_default_language");
                    // Both audio variants come from the same audio_path object, under its "cingo"
                    // and "tbe" children respectively.
                    cingo = getResourceDetail(language, jsonObject, "audio_path", "cingo", "audio_languages", "audio_language_default", "audio_platform_default", "audio_dont_fallback_to_default_language");
                    tbe = getResourceDetail(language, jsonObject, "audio_path", "tbe", "audio_languages", "audio_language_default", "audio_platform_default", "audio_dont_fallback_to_default_language");
                } else {
                    // A missing "branches" array throws into the outer catch and the parse returns
                    // false; elements that are not objects are skipped one by one.
                    JSONArray branches = jsonObject.getJSONArray("branches");
                    for (int i = 0; i < branches.length(); i++) {
                        JSONObject branch;
                        try {
                            branch = branches.getJSONObject(i);
                        } catch (Exception e) {
                            continue;
                        }
                        String projectId = null, projectTitle = null, subtitleLocation, xmlLocation, assetsLocation, audioCingo, audioTbe, stillBackground, stillSound;
                        try {
                            if (!branch.isNull("branch_id")) {
                                // projectId stays null when branch_id is missing; otherwise it is
                                // sanitized like the project id.
                                projectId = FileUtils.sanitizeFileName(branch.getString("branch_id"));
                            }
                        } catch (Exception ignored) {

                        }

                        try {
                            projectTitle = getLocalizedString(projectInfo, language, branch.getJSONObject("branch_title"));
                        } catch (Exception ignored) {
                        }
                        // Title composition: project "Tour" with branch "Lobby" gives "Tour -
                        // Lobby"; project title alone gives "Tour"; a branch title alone is kept
                        // unchanged; neither gives "".
                        if (!TextUtils.isEmpty(projectInfo.titles) && !TextUtils.isEmpty(projectTitle)) {
                            projectTitle = projectInfo.titles + " - " + projectTitle;
                        } else if (!TextUtils.isEmpty(projectInfo.titles)) {
                            projectTitle = projectInfo.titles;
                        } else if (TextUtils.isEmpty(projectTitle)) {
                            projectTitle = "";
                        }

                        // Both flags default to false when absent or unreadable.
                        boolean isEntryVideo = false;
                        try {
                            if (!branch.isNull("is_entry_video")) {
                                isEntryVideo = branch.getBoolean("is_entry_video");
                            }
                        } catch (Exception ex) {
                        }

                        boolean isStillMenu = false;
                        try {
                            if (!branch.isNull("is_still_menu")) {
                                isStillMenu = branch.getBoolean("is_still_menu");
                            }
                        } catch (Exception ex) {
                        }

                        try {
                            // Still-menu background and sound locations are optional and become
                            // null when absent or unreadable.
                            if (!branch.isNull("still_menu_background_location")) {
                                stillBackground = branch.getString("still_menu_background_location");
                            } else {
                                stillBackground = null;
                            }
                        } catch (Exception ex) {
                            stillBackground = null;
                        }

                        try {
                            if (!branch.isNull("still_menu_sound_location")) {
                                stillSound = branch.getString("still_menu_sound_location");
                            } else {
                                stillSound = null;
                            }
                        } catch (Exception ex) {
                            stillSound = null;
                        }

                        xmlLocation = getResourceLocation(language, branch, "xml_path", "xml_languages", "xml_languages_default");
                        assetsLocation = getResourceLocation(language, branch, "assets_path", "assets_languages", "assets_language_default");
                        subtitleLocation = getResourceLocationOrDefault(language, branch, "subtitle_path", "subtitle_languages", "subtitle_language_default","subtitle_dont_fallback_to_default_language");
                        audioCingo = getResourceDetail(language, branch, "audio_path", "cingo", "audio_languages", "audio_language_default", "audio_platform_default", "audio_dont_fallback_to_default_language");
                        audioTbe = getResourceDetail(language, branch, "audio_path", "tbe", "audio_languages", "audio_language_default", "audio_platform_default", "audio_dont_fallback_to_default_language");

                        boolean isVimeo = false;
                        try {
                            // The Vimeo route is taken only when type is "vimeo" in any case and
                            // the branch's video_path resolves to a non-empty "id" under the
                            // "vimeo" child.
                            if (projectInfo.type != null && projectInfo.type.toLowerCase().equals("vimeo")) {
                                String videoId = getResourceId(language, branch, "video_path", "video_languages", "video_language_default", "video_platform_default", "vimeo");
                                boolean timecodeVimeo = isVisualTimecode(language, branch, "video_path", "video_languages", "video_language_default", "video_platform_default", "vimeo");

                                if (!TextUtils.isEmpty(videoId)) {
                                    isVimeo = true;
                                    // Vimeo branch items use the branch id and is_entry_video;
                                    // the video urls are left null for vimeoGetData to fill in.
                                    LcResourceInfo item = new LcResourceInfo(isEntryVideo, projectId, null,
                                            false, null, false, null, false, null, false,
                                            null, false, null, false, null,
                                            false, null, false,
                                            xmlLocation, subtitleLocation, audioTbe,
                                            audioCingo, assetsLocation, false,
                                            null, null, projectTitle, -1);
                                    // The entry is added to the list before vimeoGetData runs, and
                                    // the item itself is passed to that call. currentLanguage at
                                    // this moment is the language chosen by the isVisualTimecode
                                    // lookup just above.
                                    projectInfo.branchVideoInfos.add(item);
                                    vimeoPresenter.vimeoGetData(childId, videoId, currentLanguage, projectInfo, timecodeVimeo, mVimeoClient, downloadVimeo, item,640);
                                }
                            }
                        } catch (Exception ignored) {

                        }
                        // Non-Vimeo branches resolve eight video variants (stream or download, 2k
                        // or 4k, h264 or h265), each with a visual_timecode flag. Every call
                        // repeats the full language and platform resolution on video_path.
                        if (!isVimeo) {
                            try {
                                String stream_2k_h264, stream_4k_h264, stream_2k_h265, stream_4k_h265, download_2k_h264, download_4k_h264, download_2k_h265, download_4k_h265;
                                boolean stream_2k_h264_timecode, stream_4k_h264_timecode, stream_2k_h265_timecode, stream_4k_h265_timecode,
                                        download_2k_h264_timecode, download_4k_h264_timecode, download_2k_h265_timecode, download_4k_h265_timecode;

                                stream_2k_h264 = getResourcePath(language, branch, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h264");
                                stream_2k_h264_timecode = isVisualTimecode(language, branch, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h264");
                                stream_4k_h264 = getResourcePath(language, branch, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_4k_h264");
                                stream_4k_h264_timecode = isVisualTimecode(language, branch, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h264");
                                stream_2k_h265 = getResourcePath(language, branch, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h265");
                                stream_2k_h265_timecode = isVisualTimecode(language, branch, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h265");
                                stream_4k_h265 = getResourcePath(language, branch, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_4k_h265");
                                stream_4k_h265_timecode = isVisualTimecode(language, branch, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h265");
                                download_2k_h264 = getResourcePath(language, branch, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_2k_h264");
                                download_2k_h264_timecode = isVisualTimecode(language, branch, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h264");
                                download_4k_h264 = getResourcePath(language, branch, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_4k_h264");
                                download_4k_h264_timecode = isVisualTimecode(language, branch, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_4k_h264");
                                download_2k_h265 = getResourcePath(language, branch, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_2k_h265");
                                download_2k_h265_timecode = isVisualTimecode(language, branch, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h265");
                                download_4k_h265 = getResourcePath(language, branch, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_4k_h265");
                                download_4k_h265_timecode = isVisualTimecode(language, branch, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_4k_h265");

                                // The constructor takes each 4k variant before its 2k counterpart,
                                // the reverse of the lookup order above; keep that pairing when
                                // editing the argument list.
                                LcResourceInfo item = new LcResourceInfo(
                                        isEntryVideo, projectId,
                                        stream_4k_h264, stream_4k_h264_timecode,
                                        stream_2k_h264, stream_2k_h264_timecode,
                                        stream_4k_h265, stream_4k_h265_timecode,
                                        stream_2k_h265, stream_2k_h265_timecode,
                                        download_4k_h264, download_4k_h264_timecode,
                                        download_2k_h264, download_2k_h264_timecode,
                                        download_4k_h265, download_4k_h265_timecode,
                                        download_2k_h265, download_2k_h265_timecode,
                                        xmlLocation, subtitleLocation,
                                        audioTbe, audioCingo, assetsLocation,
                                        isStillMenu, stillBackground,
                                        stillSound, projectTitle, -1);
                                // An exception while building this entry drops only this branch;
                                // the loop goes on with the next one.
                                projectInfo.branchVideoInfos.add(item);
                            } catch (Exception ignored) {

                            }
                        }
                    }
                    // Success is reported once the loop ends, even if no branch produced an entry.
                    return true;
                }
            } catch (Exception e) {
                // Failures in the branch decision or branch loop setup end the parse with false.
                return false;
            }

            /*
            *
            * VIMEO CASE || NOT BRANCH VIDEO
            *
            * */
            boolean isVimeo = false;
            try {
                // Single-video Vimeo case: one entry marked as the entry video, carrying the
                // project id, the title and the top-level xml, subtitle, audio and asset
                // locations.
                if (projectInfo.type != null && projectInfo.type.toLowerCase().equals("vimeo")) {
                    String videoId = getResourceId(language, jsonObject, "video_path", "video_languages", "video_language_default", "video_platform_default", "vimeo");
                    boolean timecodeVimeo = isVisualTimecode(language, jsonObject, "video_path", "video_languages", "video_language_default", "video_platform_default", "vimeo");
                    if (!TextUtils.isEmpty(videoId)) {
                        isVimeo = true;
                        try {
                            LcResourceInfo item = new LcResourceInfo(true, projectInfo.id, null,
                                    false, null, false, null, false, null, false, null,
                                    false, null, false, null, false, null, false, xml,
                                    subtitle, tbe, cingo, assets, false,
                                    null, null, projectInfo.titles, -1);
                            projectInfo.branchVideoInfos.add(item);
                            vimeoPresenter.vimeoGetData(childId, videoId, currentLanguage, projectInfo, timecodeVimeo, mVimeoClient, downloadVimeo, item,640);
                            // The formatted length is recomputed from item.video_duration right
                            // after vimeoGetData returns, replacing the value taken from "length".
                            projectInfo.videoLength = FileUtils.formatDuration(item.video_duration);
                        } catch (Exception ignored) {
                        }
                    }
                }
                // Non-Vimeo single video: the same eight variant lookups as for branches, run
                // against the top-level object. The entry is flagged as the entry video with the
                // project id and title.
                if (!isVimeo) {
                    String stream_2k_h264, stream_4k_h264, stream_2k_h265, stream_4k_h265, download_2k_h264, download_4k_h264, download_2k_h265, download_4k_h265;
                    boolean stream_2k_h264_timecode, stream_4k_h264_timecode, stream_2k_h265_timecode, stream_4k_h265_timecode,
                            download_2k_h264_timecode, download_4k_h264_timecode, download_2k_h265_timecode, download_4k_h265_timecode;

                    stream_2k_h264 = getResourcePath(language, jsonObject, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h264");
                    stream_2k_h264_timecode = isVisualTimecode(language, jsonObject, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h264");
                    stream_4k_h264 = getResourcePath(language, jsonObject, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_4k_h264");
                    stream_4k_h264_timecode = isVisualTimecode(language, jsonObject, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h264");
                    stream_2k_h265 = getResourcePath(language, jsonObject, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h265");
                    stream_2k_h265_timecode = isVisualTimecode(language, jsonObject, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h265");
                    stream_4k_h265 = getResourcePath(language, jsonObject, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_4k_h265");
                    stream_4k_h265_timecode = isVisualTimecode(language, jsonObject, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h265");
                    download_2k_h264 = getResourcePath(language, jsonObject, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_2k_h264");
                    download_2k_h264_timecode = isVisualTimecode(language, jsonObject, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h264");
                    download_4k_h264 = getResourcePath(language, jsonObject, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_4k_h264");
                    download_4k_h264_timecode = isVisualTimecode(language, jsonObject, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_4k_h264");
                    download_2k_h265 = getResourcePath(language, jsonObject, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_2k_h265");
                    download_2k_h265_timecode = isVisualTimecode(language, jsonObject, "video_path", "video_languages", "video_language_default", "video_platform_default", "stream_2k_h265");
                    download_4k_h265 = getResourcePath(language, jsonObject, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_4k_h265");
                    download_4k_h265_timecode = isVisualTimecode(language, jsonObject, "video_path", "video_languages", "video_language_default", "video_platform_default", "download_4k_h265");

                    LcResourceInfo item = new LcResourceInfo(true, projectInfo.id,
                            stream_4k_h264, stream_4k_h264_timecode,
                            stream_2k_h264, stream_2k_h264_timecode,
                            stream_4k_h265, stream_4k_h265_timecode,
                            stream_2k_h265, stream_2k_h265_timecode,
                            download_4k_h264, download_4k_h264_timecode,
                            download_2k_h264, download_2k_h264_timecode,
                            download_4k_h265, download_4k_h265_timecode,
                            download_2k_h265, download_2k_h265_timecode,
                            xml, subtitle, tbe, cingo,
                            assets, false, null, null,
                            projectInfo.titles, -1);
                    projectInfo.branchVideoInfos.add(item);
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            // A null or empty input records error code -7 before returning false.
            CountryCodeStore.PARSE_JSON_ERROR_CODE = -7;
            Log.e(tag, "parseProjectJson: JSON is empty");
            return false;
        }
        return true;
    }

    // Returns the text for the preferred language, falling back to the project's default language
    private static String getLocalizedString(LcProjectInfo projectInfo, String preferredLanguage, JSONObject languageObject) {
        // Returns the localized text for the preferred language, else for languageDefault, else
        // null. The preferred language is tried only when projectInfo.languages contains it, and
        // contains is a substring test on the whole string: with languages "en fr" and preference
        // "fr", a non-empty "fr" text wins. An empty string counts as missing, so lookup moves on
        // to the default key.
        if (projectInfo.languages != null && projectInfo.languages.contains(preferredLanguage)) {
            try {
                if (!languageObject.isNull(preferredLanguage)) {
                    String content = languageObject.getString(preferredLanguage);
                    if (content != null && !content.equals("")) {
                        return content;
                    }
                }
            } catch (Exception ignored) {
            }

        }
        try {
            // Fallback to the project default language, which must already be set on projectInfo;
            // an empty value here also yields null.
            if (!languageObject.isNull(projectInfo.languageDefault)) {
                String content = languageObject.getString(projectInfo.languageDefault);
                if (content != null && !content.equals("")) {
                    return content;
                }
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    // Utility Methods
    // This will check if the project is branched videos or not
    private static boolean isBranchVideo(String language, JSONObject jsonObject) {
        // Reads is_branch_video, which holds a languages list, language_default ("en" if absent),
        // platform_default ("mobile" if absent), and per-language objects of booleans. Example:
        // languages "en de" and language "de" read is_branch_video.de.daydream if present, else
        // is_branch_video.de.mobile. Any failure, including a missing languages string or a
        // missing language object, gives false.
        try {
            JSONObject branchObject = jsonObject.getJSONObject("is_branch_video");
            String languages, defaultLanguage, platformDefault;
            try {
                languages = (!branchObject.isNull("languages")) ? branchObject.getString("languages") : null;
            } catch (Exception e) {
                languages = null;
            }
            try {
                defaultLanguage = (!branchObject.isNull("language_default")) ? branchObject.getString("language_default") : "en";
            } catch (Exception e) {
                defaultLanguage = "en";
            }
            try {
                platformDefault = (!branchObject.isNull("platform_default")) ? branchObject.getString("platform_default") : "mobile";
            } catch (Exception e) {
                platformDefault = "mobile";
            }
            String[] languageList;
            // String.split does not return null, so this block runs whenever languages is
            // non-null; a null languages throws here and the method returns false.
            if ((languageList = languages.split(" ")) != null) {
                String dsiredLanguage = null;
                for (int i = 0; i < languageList.length; i++) {
                    try {
                        // List entries are lower-cased and trimmed, while the requested language
                        // is compared as given; a match on any entry selects it.
                        if (languageList[i].toLowerCase().trim().equals(language)) {
                            dsiredLanguage = language;
                        }
                    } catch (Exception ignored) {

                    }
                }
                dsiredLanguage = (dsiredLanguage != null) ? dsiredLanguage : defaultLanguage;
                JSONObject languageObject = branchObject.getJSONObject(dsiredLanguage);
                if (!languageObject.isNull("daydream")) {
                    return languageObject.getBoolean("daydream");
                } else {
                    return languageObject.getBoolean(platformDefault);
                }
            }

        } catch (Exception e) {

        }
        return false;
    }

    // This methods will return the xml, assets or subtitle
    private static String getResourceLocation(String language, JSONObject jsonObject, String key, String languagesKey, String defaultKey) {
        String languages, defaultLanguage;
        try {
            // Looks up jsonObject[key][chosen language] as a string, where the chosen language is
            // the requested one if listed under languagesKey, else defaultKey's value (or "en").
            // Example: xml_path {"xml_languages":"en fr", "fr":"f.xml", "en":"e.xml"} with
            // language "fr" returns "f.xml". A missing object, list or value yields null.
            JSONObject object = jsonObject.getJSONObject(key);
            try {
                languages = (!object.isNull(languagesKey)) ? object.getString(languagesKey) : null;
            } catch (Exception e) {
                languages = null;
            }
            try {
                defaultLanguage = (!object.isNull(defaultKey)) ? object.getString(defaultKey) : "en";
            } catch (Exception e) {
                defaultLanguage = "en";
            }
            String[] languageList;
            if ((languageList = languages.split(" ")) != null) {
                String dsiredLanguage = null;
                for (int i = 0; i < languageList.length; i++) {
                    try {
                        if (language.equals(languageList[i].toLowerCase().trim())) {
                            dsiredLanguage = language;
                        }
                    } catch (Exception ignored) {

                    }
                }
                defaultLanguage = (dsiredLanguage != null) ? dsiredLanguage : defaultLanguage;
                return object.isNull(defaultLanguage) ? null : object.getString(defaultLanguage);
            }

        } catch (Exception e) {

        }
        return null;
    }

    // This methods will return the xml, assets or subtitle
    private static String getResourceLocationOrDefault(String language, JSONObject jsonObject, String key, String languagesKey, String defaultKey, String tryDefault) {
        String languages, tryMe, defaultLanguage;
        try {
            JSONObject object = jsonObject.getJSONObject(key);
            try {
                languages = (!object.isNull(languagesKey)) ? object.getString(languagesKey) : null;
            } catch (Exception e) {
                languages = null;
            }
            try {
                defaultLanguage = (!object.isNull(defaultKey)) ? object.getString(defaultKey) : null;
            } catch (Exception e) {
                defaultLanguage = null;
            }
            try {
                tryMe = (!object.isNull(tryDefault)) ? object.getString(tryDefault) : null;
            } catch (Exception e) {
                tryMe = null;
            }
            String[] languageList;
            if ((languageList = languages.split(" ")) != null) {
                String dsiredLanguage = null;
                for (int i = 0; i < languageList.length; i++) {
                    try {
                        if (language.equals(languageList[i].toLowerCase().trim())) {
                            dsiredLanguage = language;
                        }
                    } catch (Exception ignored) {

                    }
                }
                if (dsiredLanguage != null) {
                    defaultLanguage = dsiredLanguage;
                } else if (tryMe != null && language.equals(tryMe.toLowerCase().trim()) ) {
                    // With defaultLanguage null, the lookup below either reports null or throws
                    // into the catch; either way the method returns null.
                    defaultLanguage = null;
                }
                return object.isNull(defaultLanguage) ? null : object.getString(defaultLanguage);
            }
        } catch (Exception e) {

        }
        return null;
    }

    // This method will return the Audios Value
    private static String getResourceDetail(String languageSelected, JSONObject jsonObject, String key, String keyInside, String languageKey, String defaultLanguageKey, String platformKey, String tryLanguage) {
        String languages, defaultLanguage, defaultPlatform, langTry;
        try {

            JSONObject contentObject = jsonObject.getJSONObject(key);
            JSONObject object = contentObject.getJSONObject(keyInside);
            try {
                languages = (!object.isNull(languageKey)) ? object.getString(languageKey) : null;
            } catch (Exception e) {
                languages = null;
            }
            try {
                defaultLanguage = (!object.isNull(defaultLanguageKey)) ? object.getString(defaultLanguageKey) : "en";
            } catch (Exception e) {
                defaultLanguage = "en";
            }
            try {
                defaultPlatform = (!object.isNull(platformKey)) ? object.getString(platformKey) : "mobile";
            } catch (Exception e) {
                defaultPlatform = "mobile";
            }
            try {
                langTry = (!object.isNull(tryLanguage)) ? object.getString(tryLanguage) : null;
            } catch (Exception e) {
                langTry = null;
            }

            String[] languageList;
            if ((languageList = languages.split(" ")) != null) {

                String desiredLanguage = null;
                for (int i = 0; i < languageList.length; i++) {
                    try {
                        if (languageSelected.equals(languageList[i].toLowerCase().trim())) {
                            desiredLanguage = languageSelected;
                        }
                    } catch (Exception ignored) {
                    }
                }
                if (desiredLanguage != null) {
                    defaultLanguage = desiredLanguage;
                } else if (langTry != null && languageSelected.equals(langTry.toLowerCase().trim()) ) {
                    // A null language key makes getJSONObject below fail, so the method ends with
                    // null rather than using the default language's audio.
                    defaultLanguage = null;
                }

                JSONObject locale = object.getJSONObject(defaultLanguage);
                if (!locale.isNull("daydream")) {
                    return locale.getString("daydream");
                } else {
                    return locale.isNull(defaultPlatform) ? null : locale.getString(defaultPlatform);
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    // Video Paths
    private static String getResourcePath(String languageSelected, JSONObject jsonObject, String child, String key, String defaultKey, String platformKey, String childObject) {
        String path;
        try {
            JSONObject object = getResourceObject(languageSelected, jsonObject, child, key, defaultKey, platformKey, childObject);
            path = object.isNull("path") ? null : object.getString("path");
        } catch (Exception e) {
            path = null;
        }
        return path;
    }

    //  Video ID
    private static String getResourceId(String languageSelected, JSONObject jsonObject, String child, String key, String defaultKey, String platformKey, String childObject) {
        String path;
        try {
            JSONObject object = getResourceObject(languageSelected, jsonObject, child, key, defaultKey, platformKey, childObject);
            path = object.isNull("id") ? null : object.getString("id");
        } catch (Exception e) {
            path = null;
        }
        return path;
    }

    //  Video Time Code
    private static boolean isVisualTimecode(String languageSelected, JSONObject jsonObject, String child, String key, String defaultKey, String platformKey, String childObject) {
        boolean isTimecode;
        try {
            JSONObject object = getResourceObject(languageSelected, jsonObject, child, key, defaultKey, platformKey, childObject);
            isTimecode = object.getBoolean("visual_timecode");
        } catch (Exception e) {
            Log.v(tag, e.toString() + "isTimeCode");
            isTimecode = false;
        }
        return isTimecode;
    }

    // Get Video Object
    private static JSONObject getResourceObject(String languageSelected, JSONObject jsonObject, String child, String key, String defaultKey, String platformKey, String childObject) {
        String languageObject, languages, defaultLanguage, platform, defaultPlatform;
        try {
            JSONObject contentObj = jsonObject.getJSONObject(child);
            try {
                languages = (!contentObj.isNull(key)) ? contentObj.getString(key) : null;
                languageObject = languages;
            } catch (Exception e) {
                languageObject = languages = null;
            }
            try {
                defaultLanguage = (!contentObj.isNull(defaultKey)) ? contentObj.getString(defaultKey) : "en";
            } catch (Exception e) {
                defaultLanguage = "en";
            }
            try {
                defaultPlatform = (!contentObj.isNull(platformKey)) ? contentObj.getString(platformKey) : "mobile";
                platform = defaultPlatform;
            } catch (Exception e) {
                defaultPlatform = "mobile";
                platform = defaultPlatform;
            }
            String[] languageList;
            // A null language list throws here, before currentLanguage is updated, and the method
            // returns null.
            if ((languageList = languageObject.split(" ")) != null) {
                String desiredLanguage = null;
                for (int i = 0; i < languageList.length; i++) {
                    try {
                        if (languageSelected.equals(languageList[i].toLowerCase().trim())) {
                            desiredLanguage = languageSelected;
                        }
                    } catch (Exception ignored) {
                    }
                }

                desiredLanguage = (desiredLanguage != null) ? desiredLanguage : defaultLanguage;
                // Written before the locale lookup, so this static changes even when the lookup
                // below then fails; parseProjectJson reads it for vimeoGetData.
                currentLanguage = desiredLanguage;
                JSONObject locale = contentObj.getJSONObject(desiredLanguage);
                JSONObject resource;
                // A "daydream" object under the locale takes precedence over the platform default,
                // as in the other helpers.
                if (!locale.isNull("daydream")) {
                    resource = locale.getJSONObject("daydream");
                } else {
                    resource = locale.getJSONObject(platform);
                }
                return resource.getJSONObject(childObject);
            }
        } catch (Exception e) {
        }
        return null;
    }

    // Utility VR Support
    private static boolean isDaydreamEnabled(JSONObject videoObj, String platform, boolean defaultBol) {
        if (platform == null) {
            platform = "mobile";
        }


        try {
            if (!videoObj.isNull("daydream")) {
                String daydream = videoObj.getString("daydream");
                if (daydream.equals("true")) {
                    return true;
                } else if (daydream.equals("false")) {
                    return false;
                }
            }
        } catch (Exception ignored) {
            if (platform != null && !platform.equals("") && !platform.equals("daydream")) {
                try {
                    if (!videoObj.isNull(platform)) {
                        String pl = videoObj.getString(platform);
                        if (pl.equals("true")) {
                            return true;
                        } else if (pl.equals("false")) {
                            return false;
                        }
                    }
                } catch (Exception ignored2) {

                }
            }
        }

        return defaultBol;
    }


    /**
     * Downloads the project JSON from the URL in tmp with a GET, parses it through a fresh
     * presenter whose view is an EmptyJsonViewOne, and returns the resulting branch entries. A
     * null tmp, a null stream or an empty body returns null. I/O and other failures record -3 and
     * JSON failures record -7, returning the empty list created below. The network call blocks the
     * calling thread.
     */
    public static ArrayList<LcResourceInfo> fetchResources(String parentId, String tmp, @Nullable String preferredLanguage) {
        String jsonString = null;
        if (tmp == null) {
            return null;
        }
        ArrayList<LcResourceInfo> resourceInfos = new ArrayList<>();
        HttpURLConnection httpsURLConnection = null;
        BufferedReader bufferedReader = null;
        try {
            URL url = new URL(tmp);
            httpsURLConnection = (HttpURLConnection) url.openConnection();
            httpsURLConnection.setRequestMethod("GET");
            httpsURLConnection.connect();

            InputStream inputStream = httpsURLConnection.getInputStream();
            StringBuffer buffer = new StringBuffer();
            if (inputStream == null) {
                return null;
            }
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line endings, so each line is rejoined with "\n".
                buffer.append(line + "\n");
            }
            if (buffer.length() == 0) {
                return null;
            }

            jsonString = buffer.toString();
            LcProjectInfo projectInfo = new LcProjectInfo();
            JsonParsePresenter jsonParsePresenter = new JsonParsePresenter(new EmptyJsonViewOne());
            // Arguments: the Vimeo client is null and Vimeo downloads are disabled.
            jsonParsePresenter.parseProjectJson(parentId, jsonString, projectInfo, false, null, preferredLanguage, false, false);
            // Publishes the parsed project's sanitized id through the shared static field.
            json_id = projectInfo.id;
            // The cast succeeds only when branchVideoInfos is an ArrayList at runtime; otherwise
            // the generic catch records -3.
            resourceInfos = (ArrayList<LcResourceInfo>) projectInfo.branchVideoInfos;
        } catch (IOException e) {
            Log.e(tag, "Error ", e);
            CountryCodeStore.PARSE_JSON_ERROR_CODE = -3;
        } catch (JSONException e) {
            CountryCodeStore.PARSE_JSON_ERROR_CODE = -7;
            Log.e(tag, e.getMessage(), e);
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(tag, "Error ", e);
            CountryCodeStore.PARSE_JSON_ERROR_CODE = -3;
        } finally {
            // The connection and reader are released in finally, so both happen on success and on
            // every caught failure; a close failure is only logged.
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (final IOException e) {
                    Log.e(tag, "Error closing stream", e);
                }
            }
        }
        return resourceInfos;
    }


    // Parse Data
    // Project List JSON
    @Override
    public ArrayList<LcProjectInfo> parseListJson(String parentId, String jsonString, @Nullable String preferredLanguage, boolean downloadVimeo, boolean shouldFetch) throws Exception {
        String defaultLanguage = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(preferredLanguage)) {
            defaultLanguage = preferredLanguage;
        }
        ArrayList<LcProjectInfo> projectInfos = new ArrayList<LcProjectInfo>();
        // Malformed list text throws out of the method before any entry is read.
        JSONObject o = new JSONObject(jsonString);
        try {
            // Entries are matched against the supported list version 1
            int json_version = 1;
            try {
                o.getInt("json_list_version");
            } catch (Exception e) {

            }

            JSONArray a = null;
            try {
                // "Videolist" is tried first and "videolist" second. If both are missing, a stays
                // null, a.length() throws, and the outer catch returns an empty list.
                a = o.getJSONArray("Videolist");
            } catch (Exception ignored) {

            }
            if (a == null) {
                try { // Fix JSON issue: if capital V not found, try smallcase v
                    a = o.getJSONArray("videolist");
                } catch (Exception ignored) {

                }
            }
            // Group ids count up within one call ("lc_group_0", "lc_group_1", ...); a recursive
            // call starts again at 0, so nested groups can repeat the ids of outer ones.
            int group_id = 0;
            for (int i = 0; i < a.length(); i++) {
                // An element that is not an object throws into the outer catch, so the method
                // returns the entries gathered before it.
                JSONObject op = a.getJSONObject(i);

                String type = "";
                try {
                    if (!op.isNull("type")) {
                        type = op.getString("type");
                    }
                } catch (Exception ignored) {

                }
                boolean isDesiredVersion = true;

                int desiredVersion = 1;
                try {
                    // Picks the last listed version not above json_version (1). For "1 2 3" the
                    // result is 1; for "1 0" it is 0; an entry that is not a number counts as 1.
                    if (!op.isNull("json_versions")) {
                        String versions = op.getString("json_versions");
                        String[] version_data = versions.split(" ");
                        for (int iVersion = 0; iVersion < version_data.length; iVersion++) {
                            int tempVersion = 1;
                            try {
                                tempVersion = Integer.parseInt(version_data[iVersion]);
                            } catch (Exception ignored) {
                            }

                            if (json_version >= tempVersion) {
                                desiredVersion = tempVersion;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                String json_url = null;
                try {
                    // Each version_paths key is a version number mapped to a URL. If any key
                    // exceeds the chosen version, the static ConstantLc.NUMBER_OF_VIDEO_NO_SHOW
                    // goes up once for this entry. Example: {"1":"u1","2":"u2"} with version 1
                    // adds one and yields "u1". A key that is not a number throws, which leaves
                    // json_url null.
                    JSONObject path_obj = op.getJSONObject("version_paths");// only get pure data from version "desiredVersion"

                    Iterator<String> keys = path_obj.keys();
                    List<String> test = new ArrayList<String>();
                    while (keys.hasNext()) {
                        test.add(keys.next());
                    }
                    String[] versions = test.toArray(new String[test.size()]);
                    for (String element : versions) {
                        if (Integer.parseInt(element) > desiredVersion) {
                            ConstantLc.NUMBER_OF_VIDEO_NO_SHOW++;
                            break;
                        }
                    }
                    if (!path_obj.isNull(desiredVersion + "")) {
                        json_url = path_obj.getString(desiredVersion + "");
                    }
                } catch (Exception ignored) {

                }

                // Check can show or not
                try {
                    String defaultPlatform = "";
                    // isDaydreamEnabled is called with a default of true, so a present enabled
                    // object hides the entry only when its daydream value (or, in its catch path,
                    // the platform value) is "false".
                    JSONObject dObj = op.getJSONObject("enabled");
                    try {
                        if (!dObj.isNull("platform_default")) {
                            defaultPlatform = dObj.getString("platform_default");
                        }
                    } catch (Exception ignored) {
                    }
                    // The visibility flag is read from the enabled object;
                    // enabled must exist or the entry stays visible by default.
                    isDesiredVersion = isDaydreamEnabled(dObj, defaultPlatform, true);
                } catch (Exception ignored) {

                }
                // Feature setting
                int feature = 0;
                try {
                    // feature stays 0 when absent or not an integer, and is copied to both group
                    // and URL entries.
                    feature = op.getInt("feature");
                } catch (Exception e) {

                }
                // Groups are added whatever their enabled or version state; the isDesiredVersion
                // and json_url checks apply only to the non-group branch.
                if (type.equals("group")) {
                    LcProjectInfo projectInfo = new LcProjectInfo();
                    projectInfo.id = "lc_group_" + group_id;
                    group_id++;
                    try {
                        if (!op.isNull("languages")) {
                            projectInfo.languages = op.getString("languages").toLowerCase();

                        }
                    } catch (Exception ignored) {

                    }
                    try {
                        if (!op.isNull("language_default")) {
                            projectInfo.languageDefault = op.getString("language_default");
                        }
                    } catch (Exception ignored) {

                    }
                    try {
                        JSONObject posterObj = op.getJSONObject("poster_url");
                        String platform = null;
                        try {
                            if (!posterObj.isNull("poster_platform_default")) {
                                platform = posterObj.getString("poster_platform_default").toLowerCase();
                            }
                        } catch (Exception ignored) {

                        }

                        JSONObject posterPlatformObj = getPlatformObject(posterObj, platform);
                        // defaultLanguage here holds the preferred or locale language; the group's
                        // own language_default serves as fallback inside getLocalizedString.
                        projectInfo.posterUrls = getLocalizedString(projectInfo, defaultLanguage, posterPlatformObj);
                    } catch (Exception ignored) {
                    }
                    try {
                        JSONObject titleObj = op.getJSONObject("title");
                        projectInfo.titles = getLocalizedString(projectInfo, defaultLanguage, titleObj);
                    } catch (Exception ignored) {
                    }
                    // A group recurses using its own JSON, which must hold its own Videolist; projectType
                    // is set to 2 only when at least one child was produced.
                    projectInfo.childProjects = parseListJson(parentId, op.toString(), preferredLanguage, downloadVimeo, shouldFetch);
                    // A group that yields no children keeps its default projectType but is still
                    // added to the list.
                    if (projectInfo.childProjects.size() > 0) {
                        projectInfo.projectType = 2;
                    }
                    projectInfo.feature = feature;
                    projectInfos.add(projectInfo);
                } else if (isDesiredVersion && json_url != null && !json_url.equals("")) {
                    LcProjectInfo projectInfo = new LcProjectInfo();
                    projectInfo.projectUrl = json_url;
                    projectInfo.feature = feature;
                    projectInfos.add(projectInfo);
                }
            }
        } catch (Exception e) {
            // Logged under a separate tag; entries parsed before the failure are still returned.
            Log.e("JsonHandler", "Parse JSON Error:" + e.getMessage());
        }
        return projectInfos;
    }

    /**
     * Returns the "daydream" object if present, else the object named by platformDefault ("mobile"
     * when null). An empty platform or "daydream" is not used as a fallback key. When nothing
     * matches it returns null, and the caller's getLocalizedString then throws inside the caller's
     * try, leaving the poster unset.
     */
    private static JSONObject getPlatformObject(JSONObject jsonObject, String platformDefault) {

        JSONObject locale = null;
        if (platformDefault == null) {
            platformDefault = "mobile";
        }
        try {
            if (!jsonObject.isNull("daydream")) {
                locale = jsonObject.getJSONObject("daydream");
            }
        } catch (Exception ignored) {

        }
        if (locale == null && platformDefault != null && !platformDefault.equals("") && !platformDefault.equals("daydream")) {
            try {
                if (!jsonObject.isNull(platformDefault)) {
                    locale = jsonObject.getJSONObject(platformDefault);
                }
            } catch (Exception ignored) {

            }
        }
        return locale;
    }

}
