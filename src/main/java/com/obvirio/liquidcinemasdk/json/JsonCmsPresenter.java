/*
 * Parses project JSON from a CMS into LcProjectInfo objects, with one LcResourceInfo record per
 * video branch. A list response goes through parseListJson and parseProjectList, and a single
 * project goes through parseProjectJson; both call parseProject on each project object.
 * parseProject reads the languages and versions, then picks a deployment parser from the project
 * type code. Those parsers choose a language among the Daydream deployments, copy metadata through
 * setDescriptionAndOthers, and either attach stream and download URLs or pass Vimeo lookups to the
 * VimeoPresenter. Paths and project URLs come from the fields that configure sets, so configure
 * must run before parsing. Parsing also appends to the static LcProjectInfo.availableLang and
 * writes the static error code CountryCodeStore.PARSE_JSON_ERROR_CODE.
 */
package com.obvirio.liquidcinemasdk.json;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.obvirio.liquidcinemasdk.ConstantLc;
import com.obvirio.liquidcinemasdk.EventHelper;
import com.obvirio.liquidcinemasdk.FileUtils;
import com.obvirio.liquidcinemasdk.LiquidCinemaConst;
import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import com.obvirio.liquidcinemasdk.data.LcResourceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter for a weakly held view, and as the view of its own VimeoPresenter. It
 * forwards error and toast callbacks to its view and ignores the Vimeo account callbacks.
 */
public final class JsonCmsPresenter implements JsonContract.Presenter, VimeoContract.View {
    /**
     * Static and shared with the static helpers getMatchingBranch and fetchResources, which have
     * no instance.
     */
    private static String logTag = "JsonCMS";
    /**
     * Held weakly so this presenter does not keep the view alive; every forward checks getView()
     * for null first.
     */
    private final WeakReference<JsonContract.View> viewRef;
    /**
     * Created in the constructor and replaced in configure. Its callbacks come back to this object
     * as the VimeoContract.View.
     */
    private VimeoContract.Presenter vimeoPresenter;
    /**
     * Base prefix for the xml, assets, subtitle, .tbe and poster paths. The project id and branch
     * uuid are appended to it directly, so it should end with a separator.
     */
    private String storageLocation;
    /**
     * The four URL fields are prefixes for projectUrl in parseProjectList. Which one is used
     * depends on whether projectType is 2 and whether cmsToken is non-empty.
     */
    private String collectionPublicUrl;
    private String collectionPrivateUrl;
    private String branchingPublicUrl;
    private String branchingPrivateUrl;
    /**
     * Placed between "?" and cmsToken in private project URLs; it is only used when cmsToken is
     * non-empty.
     */
    @Nullable private String tokenQueryParam;
    @Nullable private String cmsToken;
    /**
     * Static, so the project id from the latest fetchResources call is shared by every instance;
     * it is null when that project was dropped during parsing.
     */
    public static String json_id;

    /**
     * Returns null once the view has been garbage-collected, so callers must check before use.
     */
    private JsonContract.View getView() {
        return this.viewRef.get();
    }

    /**
     * Only the view is stored here; the URL fields stay null until configure runs.
     */
    public JsonCmsPresenter(@NonNull JsonContract.View view) {
        this.viewRef = new WeakReference<>(view);
        this.vimeoPresenter = new VimeoPresenter(this);
    }

    /**
     * The argument order matters: url1 is the storage base, then branching public, branching
     * private, collection public and collection private.
     */
    public void configure(String url1, String url2, String url3,
                          String url4, String url5, @Nullable String __tokenQueryParam, @Nullable String __cmsToken) {
        this.storageLocation = url1;
        this.branchingPublicUrl = url2;
        this.branchingPrivateUrl = url3;
        this.collectionPublicUrl = url4;
        this.collectionPrivateUrl = url5;
        this.cmsToken = __cmsToken;
        this.tokenQueryParam = __tokenQueryParam;

        // Gives each configure call a new VimeoPresenter bound to this object, replacing the one
        // made in the constructor.
        this.vimeoPresenter = new VimeoPresenter(this);
    }

    /**
     * Passes VimeoPresenter errors on to the view, and drops them if the view is gone.
     */
    @Override
    public void showErrorMsg(int type) {
        if (this.getView() != null) {
            this.getView().showErrorMsg(type);
        }

    }

    /**
     * Passes toasts on only while the view is still alive.
     */
    @Override
    public void showToast(String message) {
        if (this.getView() != null) {
            this.getView().showToast(message);
        }

    }

    /**
     * Returns true once the project under the "data" key has been handed to parseProject with a
     * fixed Vimeo width of 640. isTestVideo arrives in parseProject as isPlatformWeb.
     */
    @Override
    public boolean parseProjectJson(String token, String getResult, LcProjectInfo lcProjectInfo,
                                    boolean isTestVideo, String defaultVimeoToken, @Nullable String currentSystemLanguage, boolean isPlatformIos, boolean isListed) throws Exception {

        // A null or empty body sets error code -7 and returns false. fetchResources sets the same
        // code when the JSON cannot be parsed, and -3 for other failures.
        if (getResult != null && getResult.length() > 0) {
            // This line sits outside the try, so malformed JSON throws JSONException to the caller
            // instead of returning false.
            JSONObject vProjectInfoObject = new JSONObject(getResult);
            try {
                // A missing "data" object throws here and makes the method return false.
                // parseProject itself swallows nearly all later errors, so true does not mean that
                // every field was found.
                this.parseProject(token, vProjectInfoObject.getJSONObject("data"), lcProjectInfo,
                        640, isTestVideo, defaultVimeoToken, currentSystemLanguage,
                        isPlatformIos, isListed);
                return true;
            } catch (Exception e) {
                Log.e(logTag, "Per project parse error " + e.getMessage());
                return false;
            }
        } else {
            CountryCodeStore.PARSE_JSON_ERROR_CODE = -7;
            Log.e(logTag, "parseProjectJsonImp: JSON is empty");
            return false;
        }
    }

    /**
     * Fills lcProjectInfo in place and returns nothing. Each optional field has its own try, so a
     * missing or ill-typed key only skips that field.
     */
    private void parseProject(String token, JSONObject vProjectInfoObject, LcProjectInfo lcProjectInfo,
                               int vimeoWidth, boolean isPlatformWeb, @Nullable String defaultVimeoToken,
                               @Nullable String currentSystemLanguage, boolean isPlatformIos, boolean isListed) throws Exception {
        if (vProjectInfoObject != null) {
            try {
                // The device locale's language is used unless currentSystemLanguage is non-empty.
                // For example, device "fr" with argument "de" gives currentSystem "de", and an
                // empty argument keeps "fr".
                String currentSystem = Locale.getDefault().getLanguage();
                Log.e("currentSystem", currentSystem);

                if (!TextUtils.isEmpty(currentSystemLanguage)) {
                    currentSystem = currentSystemLanguage;
                }

                Log.e("currentSystem2 ", currentSystem);
                // Collects the language of each entry in "subtitles". parseBranchingDeployments
                // uses the list to decide whether a branch gets a subtitle path.
                ArrayList<String> subtitleratives = new ArrayList();

                try {
                    if (!vProjectInfoObject.isNull("default_video_language")) {
                        lcProjectInfo.languageDefault = vProjectInfoObject.getString("default_video_language");
                    }
                } catch (Exception e) {

                }

                try {
                    if (!vProjectInfoObject.isNull("default_subtitle_language")) {
                        vProjectInfoObject.getString("default_subtitle_language");
                    }
                } catch (Exception e) {

                }

                // If "subtitles" is missing, nothing is collected; if an entry has no "language",
                // collection stops at that entry and the earlier languages are kept.
                try {
                    JSONArray subtitles = vProjectInfoObject.getJSONArray("subtitles");

                    for (int i = 0; i < subtitles.length(); ++i) {
                        JSONObject subtitleObj = subtitles.getJSONObject(i);
                        String subtitle = subtitleObj.getString("language");
                        subtitleratives.add(subtitle);
                    }
                } catch (Exception e) {
                }

                // Both keys share one try, so an at_version that is not an int also leaves version
                // unread.
                try {
                    if (!vProjectInfoObject.isNull("at_version")) {
                        int atVersion = vProjectInfoObject.getInt("at_version");
                        lcProjectInfo.atVersion = atVersion;
                    }

                    if (!vProjectInfoObject.isNull("version")) {
                        int version = vProjectInfoObject.getInt("version");
                        lcProjectInfo.version = version;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // parseProjectList sets id and name before it calls this method, so list items
                // skip this block. A fresh LcProjectInfo, as in fetchResources, takes both from
                // the JSON.
                if (lcProjectInfo.id == null) {
                    try {
                        lcProjectInfo.id = vProjectInfoObject.getString("uuid");
                    } catch (Exception e) {
                    }

                    try {
                        lcProjectInfo.name = vProjectInfoObject.getString("name");
                    } catch (Exception e) {
                    }
                }

                try {
                    // A missing "type" object or "code" throws into the catch below, and then no
                    // deployments are parsed at all.
                    JSONObject typeObject = vProjectInfoObject.getJSONObject("type");
                    String projectType = typeObject.getString("code").toLowerCase();
                    byte typeIndex = -1;
                    // The hash only narrows the choice, and equals() confirms it, so an unrelated
                    // code with the same hash still leaves typeIndex at -1. The code is lowercased
                    // first, so matching ignores case.
                    switch (projectType.hashCode()) {
                        case -1369650069:
                            if (projectType.equals("project_type_livestream")) {
                                typeIndex = 1;
                            }
                            break;
                        case -602940515:
                            if (projectType.equals("project_type_collection")) {
                                typeIndex = 2;
                            }
                            break;
                        case -146272956:
                            if (projectType.equals("project_type_standalone")) {
                                typeIndex = 3;
                            }
                            break;
                        case 80391713:
                            if (projectType.equals("project_type_branching")) {
                                typeIndex = 0;
                            }
                    }

                    // Standalone projects (3) go through the same branching parser as branching
                    // projects (0). Inside it, projectType 3 changes the subtitle path layout
                    // and enables projection parsing, so projectType must be set before the
                    // call.
                    switch (typeIndex) {
                        case 1:
                            // A live project: its deployments as a branching project's, and the
                            // start time that the list and the detail screen count down to
                            lcProjectInfo.type = CountryCodeStore.PROJECT_TYPE_LIVE;
                            lcProjectInfo.liveStartTime = vProjectInfoObject.optString("live_date", null);
                            // falls through to the branching parser
                        case 0:
                            // 0 for a branching project, 1 for a live one
                            lcProjectInfo.projectType = typeIndex;
                            parseBranchingDeployments(token, vProjectInfoObject, lcProjectInfo, vimeoWidth,
                                    isPlatformWeb, defaultVimeoToken, isPlatformIos, subtitleratives, currentSystem, isListed);
                            break;
                        case 2:
                            // Collections set projectType before parsing, but nothing in the
                            // collection parser reads it.
                            lcProjectInfo.projectType = 2;
                            parseCollectionDeployments(vProjectInfoObject, lcProjectInfo, isPlatformWeb, isPlatformIos, currentSystem);
                            break;
                        case 3:
                            lcProjectInfo.projectType = 3;
                            parseBranchingDeployments(token, vProjectInfoObject, lcProjectInfo, vimeoWidth,
                                    isPlatformWeb, defaultVimeoToken, isPlatformIos, subtitleratives, currentSystem, isListed);
                            break;
                        // An unrecognised type code parses no deployments and leaves projectType
                        // unchanged.
                        default:
                            Log.e(logTag, "parseProjectJsonImp() unknown type!!!!!!! DO SOMETHING");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag, "Parse deploymentType error: " + e.getMessage());
                }

            } catch (Exception e) {
                // Reached only for errors outside the inner try blocks; the project keeps whatever
                // fields were already set.
                Log.e(logTag, "parseProjectJsonImp() error:" + e.getMessage());
                return;
            }
        }

    }


    /**
     * Makes two passes over the Daydream deployments. The first builds the language list, checks
     * publication and picks a language. The second copies title, description and state from the
     * deployment or deployments in that language.
     */
    private void parseCollectionDeployments(JSONObject vProjectInfoObject, LcProjectInfo lcProjectInfo, boolean isPlatformWeb, boolean isPlatformIos, String currentSystem) {
        JSONArray collectionDeployments = null;

        try {
            collectionDeployments = vProjectInfoObject.getJSONArray("collectionDeployments");
        } catch (Exception e) {
        }

        // Without a "collectionDeployments" array, the method returns before touching
        // availableLang, languages or id.
        if (collectionDeployments == null) {
            return;
        }

        // availableLang is reached through the class, so every project parsed appends another
        // "System Default" and its deployment languages to the same shared list.
        LcProjectInfo.availableLang.add("System Default");
        String languageDefault = "";
        boolean hasPublished = false;
        boolean defaultLanguageIsDraft = false;
        String matchedLanguage = null;

        for (int i = 0; i < collectionDeployments.length(); ++i) {
            String language = null;
            try {
                JSONObject deployment = collectionDeployments.getJSONObject(i);
                if (!isDaydreamDevice(deployment)) {
                    continue;
                }

                try {
                    if (!deployment.isNull("language")) {
                        language = deployment.getString("language");
                        LcProjectInfo.availableLang.add(language);
                    }
                } catch (Exception e) {
                }

                // -1 unknown, 1 published, 2 draft, 3 in review
                int publicationStatus = -1;

                try {
                    if (!deployment.isNull("publicationStatus")) {
                        JSONObject statusObject = deployment.getJSONObject("publicationStatus");
                        if (!statusObject.isNull("code")) {
                            String statusCode = statusObject.getString("code");
                            if ("PUBLICATION_STATUS_PUBLISHED".equals(statusCode)) {
                                publicationStatus = 1;
                            } else if ("PUBLICATION_STATUS_DRAFT".equals(statusCode)) {
                                publicationStatus = 2;
                            } else if ("PUBLICATION_STATUS_REVIEW".equals(statusCode)) {
                                publicationStatus = 3;
                            }
                        }
                    }
                } catch (Exception e) {
                }

                // On non-iOS platforms, drafts are left out of the language list. A draft in the
                // default language blocks the fallback below. A draft with no language throws on
                // equals and is skipped by the outer catch.
                if (!isPlatformIos && publicationStatus == 2) {
                    if (language.equals(lcProjectInfo.languageDefault)) {
                        defaultLanguageIsDraft = true;
                    }
                    continue;
                }
            } catch (Exception e) {
                continue;
            }

            // Published, in-review and unknown statuses all count as published here; on iOS drafts
            // count as well.
            hasPublished = true;
            try {
                // Builds a space-joined list, for example "en" then "fr" gives "en fr". A null
                // first language leaves the list null, and every later equals throws and is
                // swallowed.
                if (languageDefault.equals("")) {
                    languageDefault = language;
                } else {
                    languageDefault = languageDefault + " " + language;
                }

                // Breaking on the first match means languages lists only the deployments
                // up to and including the matched one, not all published ones.
                if (currentSystem.equals(language)) {
                    matchedLanguage = language;
                    break;
                }
            } catch (Exception e) {
            }
        }

        // Stored even when the project is rejected below, so languages reflects only this first
        // pass.
        lcProjectInfo.languages = languageDefault;
        // Off the web, a project with nothing published loses its id, and parseProjectList then
        // drops it.
        if (!hasPublished && !isPlatformWeb) {
            lcProjectInfo.id = null;
            return;
        }

        // Off the web, when the system language matched nothing, the default language is used, or
        // "en" if that is empty. A drafted default language rejects the project instead.
        if (matchedLanguage == null && !isPlatformWeb) {
            if (defaultLanguageIsDraft) {
                lcProjectInfo.id = null;
                return;
            }

            if (lcProjectInfo.languageDefault != null && !lcProjectInfo.languageDefault.isEmpty()) {
                matchedLanguage = lcProjectInfo.languageDefault;
            } else {
                matchedLanguage = "en";
            }

        }

        // Second pass: only deployments in matchedLanguage are used. If several share that
        // language, the later ones overwrite the fields set by earlier ones.
        for (int i = 0; i < collectionDeployments.length(); ++i) {
            try {
                JSONObject deployment = collectionDeployments.getJSONObject(i);
                if (!isDaydreamDevice(deployment)) {
                    continue;
                }

                String language = null;

                try {
                    if (!deployment.isNull("language")) {
                        language = deployment.getString("language");
                    }
                } catch (Exception e) {
                }

                if (!matchedLanguage.equals(language)) {
                    continue;
                }

                try {
                    if (!deployment.isNull("title")) {
                        String title = deployment.getString("title");
                        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(title)) {
                            // A title is kept only when the deployment also has a language, so a
                            // title with no language never replaces an earlier one.
                            lcProjectInfo.titles = title;
                        }
                    }
                } catch (Exception e) {
                }

                this.setDescriptionAndOthers(lcProjectInfo, deployment);

                // State maps to 1 for published, 2 for draft and 3 for review; other codes leave
                // the previous state.
                try {
                    if (!deployment.isNull("publicationStatus")) {
                        JSONObject statusObject = deployment.getJSONObject("publicationStatus");
                        if (!statusObject.isNull("code")) {
                            String statusCode = statusObject.getString("code");
                            if ("PUBLICATION_STATUS_PUBLISHED".equals(statusCode)) {
                                lcProjectInfo.state = 1;
                            } else if ("PUBLICATION_STATUS_DRAFT".equals(statusCode)) {
                                lcProjectInfo.state = 2;
                            } else if ("PUBLICATION_STATUS_REVIEW".equals(statusCode)) {
                                lcProjectInfo.state = 3;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
                Log.e(logTag, "Per deployment parse error " + e.getMessage());
            }
        }
    }

    /**
     * Makes a first pass over the deployments for languages and publication, and chooses
     * selectedLanguage. It then builds one LcResourceInfo per entry in "branches" and makes a
     * second pass that copies metadata and attaches video sources to those records. Finally it
     * sets the duration and turns on useHeatmap. The early returns skip all later steps, including
     * useHeatmap.
     */
    private void parseBranchingDeployments(String token, JSONObject vProjectInfoObject, LcProjectInfo lcProjectInfo, int vimeoWidth,
                                           boolean isPlatformWeb, @Nullable String defaultVimeoToken, boolean isPlatformIos, ArrayList<String> subtitleRatives, String currentSystem, boolean isListed) {
        // Starts as the system language and may be replaced by the default language, by "en", or
        // by null on web.
        String selectedLanguage = currentSystem;
        JSONArray branchingDeployments = null;

        try {
            branchingDeployments = vProjectInfoObject.getJSONArray("branchingDeployments");
        } catch (Exception e) {
        }

        // A project without "branchingDeployments" gets no branch records, no languages and no
        // useHeatmap.
        if (branchingDeployments == null) {
            return;
        }

        LcProjectInfo.availableLang.add("System Default");
        String strLanguageAvailable = "";
        boolean hasPublished = false;
        boolean defaultLanguageIsDraft = false;

        for (int i = 0; i < branchingDeployments.length(); ++i) {
            JSONObject deployment;
            boolean isDaydream;
            try {
                deployment = branchingDeployments.getJSONObject(i);
                isDaydream = isDaydreamDevice(deployment);
            } catch (Exception e) {
                continue;
            }

            if (!isDaydream) {
                continue;
            }

            // When isListed is false, deployments marked "listed": false are skipped; a missing
            // "listed" key throws, and such a deployment is kept.
            if (!isListed) {
                try {
                    if (!deployment.getBoolean("listed")) {
                        continue;
                    }
                } catch (Exception e) {
                }
            }

            String language = null;

            try {
                if (!deployment.isNull("language")) {
                    language = deployment.getString("language");
                    LcProjectInfo.availableLang.add(language);
                    Log.e(logTag, lcProjectInfo.titles + "parseBranching_language " + language);
                }
            } catch (Exception e) {
            }

            // -1 unknown, 1 published, 2 draft, 3 in review
            int publicationStatus = -1;

            try {
                if (!deployment.isNull("publicationStatus")) {
                    JSONObject statusObject = deployment.getJSONObject("publicationStatus");
                    if (!statusObject.isNull("code")) {
                        String statusCode = statusObject.getString("code");
                        if ("PUBLICATION_STATUS_PUBLISHED".equals(statusCode)) {
                            publicationStatus = 1;
                        } else if ("PUBLICATION_STATUS_DRAFT".equals(statusCode)) {
                            publicationStatus = 2;
                        } else if ("PUBLICATION_STATUS_REVIEW".equals(statusCode)) {
                            publicationStatus = 3;
                        }
                    }
                }
            } catch (Exception e) {
            }

            // Unlike the collection parser, a non-iOS draft here is only noted and left out of the
            // list. Every other status adds its language and counts as published.
            if (!isPlatformIos && publicationStatus == 2) {
                try {
                    if (language.equals(lcProjectInfo.languageDefault)) {
                        defaultLanguageIsDraft = true;
                    }
                } catch (Exception e) {
                }
            } else {
                try {
                    if (strLanguageAvailable.equals("")) {
                        strLanguageAvailable = language;
                    } else {
                        strLanguageAvailable = strLanguageAvailable + " " + language;
                    }
                } catch (Exception e) {
                }
                hasPublished = true;
            }
        }

        lcProjectInfo.languages = strLanguageAvailable;
        // Off the web, with nothing published, the id is cleared and the method returns before any
        // branches are built.
        if (!hasPublished && !isPlatformWeb) {
            lcProjectInfo.id = null;
            return;
        }

        // Worked example off the web: languages "en fr" with currentSystem "de" and
        // languageDefault "fr" gives "fr"; the same with currentSystem "en" keeps "en"; an empty
        // list gives "en".
        if (!isPlatformWeb) {
            if (defaultLanguageIsDraft) {
                lcProjectInfo.id = null;
                return;
            }

            // languages is a space-joined string, so contains() is a substring test. For
            // example, "en" also matches inside a code such as "en-gb".
            if (lcProjectInfo.languages.isEmpty()) {
                selectedLanguage = "en";
            } else if (!lcProjectInfo.languages.contains(currentSystem)) {
                if (lcProjectInfo.languageDefault != null && !lcProjectInfo.languageDefault.isEmpty()) {
                    selectedLanguage = lcProjectInfo.languageDefault;
                } else {
                    selectedLanguage = "en";
                }
            }
        } else {
            // On web, selectedLanguage is null, which turns off the language filter in the second
            // pass and is what the Vimeo request receives.
            selectedLanguage = null;
        }

        try {
            // Branch records are created from "branches" before the deployment loop below.
            // getMatchingBranch can only attach URLs or Vimeo data to branches already added
            // here, so these two loops must stay in this order.
            JSONArray branches = vProjectInfoObject.getJSONArray("branches");

            for (int i = 0; i < branches.length(); ++i) {
                JSONObject branch = branches.getJSONObject(i);
                String devicePlatform = null;

                try {
                    // The branch's uuid becomes its branchId and the folder segment in every path
                    // built below.
                    if (!branch.isNull("uuid")) {
                        devicePlatform = branch.getString("uuid");
                    }
                } catch (Exception e) {
                }

                LcResourceInfo videoObjectId = new LcResourceInfo();
                // A branch without a uuid is dropped, so every stored record has a non-empty
                // branchId for getMatchingBranch to compare.
                if (TextUtils.isEmpty(devicePlatform)) {
                    continue;
                }

                videoObjectId.branchId = devicePlatform;
                // The record is added before its fields are filled; the later assignments go to
                // the same object already in the list.
                lcProjectInfo.branchVideoInfos.add(videoObjectId);

                try {
                    if (!branch.isNull("name")) {
                        videoObjectId.video_title = branch.getString("name");
                    }
                } catch (Exception e) {
                }

                try {
                    // A missing or null is_entry leaves the record's default. A value that is not
                    // a boolean throws, and the catch marks the branch as an entry video.
                    if (!branch.isNull("is_entry")) {
                        boolean isEntry = branch.getBoolean("is_entry");
                        videoObjectId.isEntryVideo = isEntry;
                    }
                } catch (Exception e) {
                    videoObjectId.isEntryVideo = true;
                }

                videoObjectId.isStillBranch = false;
                videoObjectId.still_branch_background_location = "";
                videoObjectId.still_branch_sound_location = "";

                // For example, storageLocation "base/", id "P" and branch "B" give
                // "base/P/data/B/xml/video.xml". The assets and remote assets folders are both
                // "base/P/data/B/assets/".
                videoObjectId.xml_location = this.storageLocation + lcProjectInfo.id + "/data/" + devicePlatform + "/xml/video.xml";

                videoObjectId.assets_folder = this.storageLocation + lcProjectInfo.id + "/data/" + devicePlatform + "/assets/";

                videoObjectId.remote_assets_folder = this.storageLocation + lcProjectInfo.id + "/data/" + devicePlatform + "/assets/";

                try {
                    // The subtitle file follows currentSystem when a subtitle exists in that
                    // language, otherwise languageDefault, and otherwise none is set. It does not
                    // follow selectedLanguage. With "fr", standalone gives base/P/P_fr.srt and
                    // branching gives base/P/data/B/subtitles/subtitle_fr.srt.
                    if (subtitleRatives.contains(currentSystem)) {
                        if (lcProjectInfo.projectType == 3) {
                            videoObjectId.subtitle_location = this.storageLocation + lcProjectInfo.id + File.separator + lcProjectInfo.id + "_" + currentSystem + ".srt";
                        } else {
                            videoObjectId.subtitle_location = this.storageLocation + lcProjectInfo.id + File.separator + "data" + File.separator + devicePlatform + File.separator + "subtitles" + File.separator + "subtitle_" + currentSystem + ".srt";
                        }
                    } else if (subtitleRatives.contains(lcProjectInfo.languageDefault)) {
                        if (lcProjectInfo.projectType == 3) {
                            videoObjectId.subtitle_location = this.storageLocation + lcProjectInfo.id + File.separator + lcProjectInfo.id + "_" + lcProjectInfo.languageDefault + ".srt";
                        } else {
                            videoObjectId.subtitle_location = this.storageLocation + lcProjectInfo.id + File.separator + "data" + File.separator + devicePlatform + File.separator + "subtitles" + File.separator + "subtitle_" + lcProjectInfo.languageDefault + ".srt";
                        }
                    }
                } catch (Exception e) {
                    String message = "parse subtitle error: " + e.getMessage();
                    Log.e(logTag, message);
                }

                ArrayList tbeLanguages = new ArrayList();

                try {
                    // The "cybeRa" array is read from the project for every branch, and all
                    // branches get the same per-project .tbe path.
                    JSONArray cybeRa = vProjectInfoObject.getJSONArray("cybeRa");
                    int tbeCount = cybeRa.length();
                    // The .tbe file prefers currentSystem, then languageDefault, giving for
                    // example base/P/P_en.tbe. An entry without "language" throws, is logged, and
                    // leaves tbe_location unset for this branch.
                    if (tbeCount > 0) {
                        for (int tbeLang = 0; tbeLang < cybeRa.length(); ++tbeLang) {
                            JSONObject tbeObject = cybeRa.getJSONObject(tbeLang);
                            String tbeLanguage = tbeObject.getString("language");
                            tbeLanguages.add(tbeLanguage);
                        }

                        String tbeLocation;
                        if (tbeLanguages.contains(currentSystem)) {
                            tbeLocation = this.storageLocation + lcProjectInfo.id + File.separator + lcProjectInfo.id + "_" + currentSystem + ".tbe";
                            videoObjectId.tbe_location = tbeLocation;
                        } else if (tbeLanguages.contains(lcProjectInfo.languageDefault)) {
                            tbeLocation = this.storageLocation + lcProjectInfo.id + File.separator + lcProjectInfo.id + "_" + lcProjectInfo.languageDefault + ".tbe";
                            videoObjectId.tbe_location = tbeLocation;
                        }
                    }
                } catch (Exception e) {
                    Log.e(logTag, e.toString());
                }

                try {
                    // Only standalone projects read a projection. "meta_data" is a JSON string
                    // parsed a second time; stereo picks the top-bottom variant. Other modes, or a
                    // missing key, leave videoProjectionType unchanged.
                    if (lcProjectInfo.projectType == 3) {
                        String metaData = branch.getString("meta_data");
                        JSONObject metaDataObject = new JSONObject(metaData);
                        JSONObject projection = metaDataObject.getJSONObject("projection");
                        String type = projection.getString("mode");
                        boolean stereo = projection.getBoolean("stereo");
                        if (type.toLowerCase().equals("projection_360")) {
                            if (stereo) {
                                videoObjectId.videoProjectionType = LiquidCinemaConst.LC_VIDEO_PROJECTION_TYPE_360_TB;
                            } else {
                                videoObjectId.videoProjectionType = LiquidCinemaConst.LC_VIDEO_PROJECTION_TYPE_360;
                            }
                        } else if (type.toLowerCase().equals("projection_flat")) {
                            if (stereo) {
                                videoObjectId.videoProjectionType = LiquidCinemaConst.LC_VIDEO_PROJECTION_TYPE_FLAT_TB;
                            } else {
                                videoObjectId.videoProjectionType = LiquidCinemaConst.LC_VIDEO_PROJECTION_TYPE_FLAT;
                            }
                        }
                    }
                } catch (Exception e) {
                }

                try {
                    // The event data is kept as a raw string. If it is missing, this is logged,
                    // and parseEventJson below is still called for the branch.
                    videoObjectId.eventJson = branch.getString("at_data");
                } catch (Exception e) {
                    String message = "parseBranchingDeployment: at_data failed: " + e.getMessage();
                    Log.e("cms_json", message);
                }

                EventHelper.parseEventJson(videoObjectId, lcProjectInfo.languageDefault, currentSystem);
            }
        } catch (Exception e) {
        }

        // Second pass over the deployments in selectedLanguage, or over all Daydream deployments
        // on web. Each one found updates the project metadata and attaches its videos to the
        // branch records built above.
        for (int i = 0; i < branchingDeployments.length(); ++i) {
            try {
                JSONObject deployment = branchingDeployments.getJSONObject(i);
                if (!isDaydreamDevice(deployment)) {
                    continue;
                }

                String language = null;

                try {
                    if (!deployment.isNull("language")) {
                        language = deployment.getString("language");
                    }
                } catch (Exception e) {
                }

                // selectedLanguage is null when isPlatformWeb is true, so no language filter
                // applies on web and every Daydream deployment is used.
                if (selectedLanguage != null && !selectedLanguage.equals(language)) {
                    continue;
                }

                // When isListed is false, an unlisted deployment in the chosen language clears the
                // id and ends this pass, so parseProjectList drops the project.
                if (!isListed) {
                    try {
                        if (!deployment.getBoolean("listed")) {
                            lcProjectInfo.id = null;
                            break;
                        }
                    } catch (Exception e) {
                    }
                }

                String title = null;

                try {
                    if (!deployment.isNull("title")) {
                        title = deployment.getString("title");
                        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(title)) {
                            lcProjectInfo.titles = title;
                        }
                    }
                } catch (Exception e) {
                }

                this.setDescriptionAndOthers(lcProjectInfo, deployment);

                try {
                    if (!deployment.isNull("publicationStatus")) {
                        JSONObject statusObject = deployment.getJSONObject("publicationStatus");
                        if (!statusObject.isNull("code")) {
                            String statusCode = statusObject.getString("code");
                            if ("PUBLICATION_STATUS_PUBLISHED".equals(statusCode)) {
                                lcProjectInfo.state = 1;
                            } else if ("PUBLICATION_STATUS_DRAFT".equals(statusCode)) {
                                lcProjectInfo.state = 2;
                            } else if ("PUBLICATION_STATUS_REVIEW".equals(statusCode)) {
                                lcProjectInfo.state = 3;
                            }
                        }
                    }
                } catch (Exception e) {
                }

                boolean isVimeo = false;

                try {
                    if (!deployment.isNull("hostingPlatform")) {
                        JSONObject hostingPlatform = deployment.getJSONObject("hostingPlatform");
                        if (!hostingPlatform.isNull("code")) {
                            String hostingCode = hostingPlatform.getString("code");
                            if ("HOSTING_PLATFORM_VIMEO".equals(hostingCode)) {
                                isVimeo = true;
                            }
                        }
                    }
                } catch (Exception e) {
                }

                // A non-empty deployment title replaces the name of every branch. Without one,
                // each branch keeps its own name, and a null name becomes "".
                for (int branchIndex = 0; branchIndex < lcProjectInfo.branchVideoInfos.size(); ++branchIndex) {
                    try {
                        LcResourceInfo videoInfo = lcProjectInfo.branchVideoInfos.get(branchIndex);
                        String videoTitle = videoInfo.video_title;
                        if (!TextUtils.isEmpty(title)) {
                            videoTitle = title;
                        } else if (TextUtils.isEmpty(videoTitle)) {
                            videoTitle = "";
                        }

                        videoInfo.video_title = videoTitle;
                    } catch (Exception e) {
                        String message = "Per branch parse error " + e.getMessage();
                        Log.e(logTag, message);
                    }
                }

                if (!isVimeo) {
                    try {
                        // This continue moves on to the next deployment, since the inner loop over
                        // videos has not started yet.
                        if (deployment.isNull("customVideos")) {
                            continue;
                        }

                        JSONArray customVideos = deployment.getJSONArray("customVideos");

                        for (int videoIndex = 0; videoIndex < customVideos.length(); ++videoIndex) {
                            JSONObject customVideo = customVideos.getJSONObject(videoIndex);
                            String branchId = null;

                            try {
                                if (!customVideo.isNull("branch_id")) {
                                    branchId = customVideo.getString("branch_id");
                                }
                            } catch (Exception e) {
                            }

                            if (!TextUtils.isEmpty(branchId)) {
                                // Videos whose branch_id matches no record from "branches" are
                                // ignored.
                                LcResourceInfo videoInfo = getMatchingBranch(lcProjectInfo, branchId);
                                if (videoInfo != null) {
                                    String accessType = null;

                                    try {
                                        if (!customVideo.isNull("accessType")) {
                                            JSONObject accessTypeObject = customVideo.getJSONObject("accessType");
                                            if (!accessTypeObject.isNull("code")) {
                                                accessType = accessTypeObject.getString("code");
                                            }
                                        }
                                    } catch (Exception e) {
                                    }

                                    String resolution = null;

                                    try {
                                        if (!customVideo.isNull("resolution")) {
                                            JSONObject resolutionObject = customVideo.getJSONObject("resolution");
                                            if (!resolutionObject.isNull("code")) {
                                                resolution = resolutionObject.getString("code");
                                            }
                                        }
                                    } catch (Exception e) {
                                    }

                                    String encoding = null;

                                    try {
                                        if (!customVideo.isNull("encoding")) {
                                            JSONObject encodingObject = customVideo.getJSONObject("encoding");
                                            if (!encodingObject.isNull("code")) {
                                                encoding = encodingObject.getString("code");
                                            }
                                        }
                                    } catch (Exception e) {
                                    }

                                    String videoUrl = null;

                                    try {
                                        if (!customVideo.isNull("url")) {
                                            videoUrl = customVideo.getString("url");
                                        }
                                    } catch (Exception e) {
                                    }

                                    // Read as text and parsed to a long; it stays -1 when missing
                                    // or not numeric, and is only stored for downloads.
                                    long fileSize = -1L;

                                    try {
                                        if (!customVideo.isNull("filesize")) {
                                            String fileSizeText = customVideo.getString("filesize");
                                            fileSize = Long.parseLong(fileSizeText);
                                        }
                                    } catch (Exception e) {
                                    }

                                    boolean visualTimecode = false;

                                    try {
                                        if (!customVideo.isNull("visual_timecode")) {
                                            visualTimecode = customVideo.getBoolean("visual_timecode");
                                        }
                                    } catch (Exception e) {
                                    }

                                    // An entry missing any of access type, resolution, encoding or
                                    // URL is skipped. 1080P fills the "2k" fields and 4K the "4k"
                                    // fields; other resolutions are ignored.
                                    if (!TextUtils.isEmpty(accessType) && !TextUtils.isEmpty(resolution) && !TextUtils.isEmpty(encoding) && !TextUtils.isEmpty(videoUrl)) {
                                        // Downloads go to the plain fields for H264 and to the
                                        // H265 fields for any other encoding. Streams go to the
                                        // plain fields for H264 or H264_HLS and to the H265 fields
                                        // otherwise. For example, a stream with H264_HLS at 4K
                                        // sets video_stream_4k.
                                        if ("ACCESS_TYPE_DOWNLOAD".equals(accessType)) {
                                            if ("VIDEO_ENCODING_H264".equals(encoding)) {
                                                if ("VIDEO_RESOLUTION_1080P".equals(resolution)) {
                                                    videoInfo.video_download_2k = videoUrl;
                                                    videoInfo.video_download_2kIsTimeCode = visualTimecode;
                                                    videoInfo.video_download_2k_filesize = fileSize;
                                                } else if ("VIDEO_RESOLUTION_4K".equals(resolution)) {
                                                    videoInfo.video_download_4k = videoUrl;
                                                    videoInfo.video_download_4kIsTimeCode = visualTimecode;
                                                    videoInfo.video_download_4k_filesize = fileSize;
                                                }
                                            } else if ("VIDEO_RESOLUTION_1080P".equals(resolution)) {
                                                videoInfo.video_download_2kH265 = videoUrl;
                                                videoInfo.video_download_2kIsTimeCodeH265 = visualTimecode;
                                                videoInfo.video_download_2kH265_filesize = fileSize;
                                            } else if ("VIDEO_RESOLUTION_4K".equals(resolution)) {
                                                videoInfo.video_download_4kH265 = videoUrl;
                                                videoInfo.video_download_4kIsTimeCodeH265 = visualTimecode;
                                                videoInfo.video_download_4kH265_filesize = fileSize;
                                            }
                                        } else if (!"VIDEO_ENCODING_H264".equals(encoding) && !"VIDEO_ENCODING_H264_HLS".equals(encoding)) {
                                            if ("VIDEO_RESOLUTION_1080P".equals(resolution)) {
                                                videoInfo.video_stream_2kH265 = videoUrl;
                                                videoInfo.video_stream_2kIsTimeCodeH265 = visualTimecode;
                                            } else if ("VIDEO_RESOLUTION_4K".equals(resolution)) {
                                                videoInfo.video_stream_4kH265 = videoUrl;
                                                videoInfo.video_stream_4kIsTimeCodeH265 = visualTimecode;
                                            }
                                        } else if ("VIDEO_RESOLUTION_1080P".equals(resolution)) {
                                            videoInfo.video_stream_2k = videoUrl;
                                            videoInfo.video_stream_2kIsTimeCode = visualTimecode;
                                        } else if ("VIDEO_RESOLUTION_4K".equals(resolution)) {
                                            videoInfo.video_stream_4k = videoUrl;
                                            videoInfo.video_stream_4kIsTimeCode = visualTimecode;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // This replaces any type set earlier, including PROJECT_TYPE_LIVE for a live
                    // project.
                    lcProjectInfo.type = "vimeo";

                    String vimeoToken;
                    try {
                        // The project's own vimeo_token wins; otherwise defaultVimeoToken is used,
                        // which is null when the project comes from parseProjectList.
                        vimeoToken = !vProjectInfoObject.isNull("vimeo_token")
                                ? vProjectInfoObject.getString("vimeo_token") : defaultVimeoToken;
                    } catch (Exception e) {
                        vimeoToken = defaultVimeoToken;
                    }

                    try {
                        if (deployment.isNull("vimeoVideos")) {
                            continue;
                        }

                        JSONArray vimeoVideos = deployment.getJSONArray("vimeoVideos");

                        for (int videoIndex = 0; videoIndex < vimeoVideos.length(); ++videoIndex) {
                            JSONObject vimeoVideo = vimeoVideos.getJSONObject(videoIndex);
                            String branchId = null;

                            try {
                                if (!vimeoVideo.isNull("branch_id")) {
                                    branchId = vimeoVideo.getString("branch_id");
                                }
                            } catch (Exception e) {
                            }

                            if (!TextUtils.isEmpty(branchId)) {
                                LcResourceInfo videoInfo = getMatchingBranch(lcProjectInfo, branchId);
                                if (videoInfo != null) {
                                    boolean visualTimecode = false;

                                    try {
                                        if (!vimeoVideo.isNull("visual_timecode")) {
                                            visualTimecode = vimeoVideo.getBoolean("visual_timecode");
                                        }
                                    } catch (Exception e) {
                                    }

                                    String vimeoId = null;

                                    try {
                                        if (!vimeoVideo.isNull("vimeo_id")) {
                                            vimeoId = vimeoVideo.getString("vimeo_id");
                                        }
                                    } catch (Exception e) {
                                    }

                                    // Each Vimeo video is passed to vimeoGetData only when a token
                                    // was given, together with its branch record, the selected
                                    // language (null on web) and vimeoWidth, which is 640 from
                                    // parseProjectJson and 0 from the list.
                                    if (token != null) {
                                        this.vimeoPresenter.vimeoGetData(token, vimeoId, selectedLanguage, lcProjectInfo, visualTimecode, vimeoToken, isPlatformWeb, videoInfo, vimeoWidth);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        String message = "Parse Vimeo JSON error: " + e.getMessage();
                        Log.e(logTag, message);
                    }
                }
            } catch (Exception e) {
                Log.e(logTag, "Per deployment parse error " + e.getMessage());
            }
        }

        try {
            if (!vProjectInfoObject.isNull("duration")) {
                // "+" is added when there is more than one branch. The value is written only when
                // videoLength is unset, empty, "0:00" or "0:00+", so a value already set is kept.
                String durationSuffix = lcProjectInfo.branchVideoInfos.size() > 1 ? "+" : "";
                int duration = vProjectInfoObject.getInt("duration");
                if (lcProjectInfo.videoLength == null || lcProjectInfo.videoLength.equals("") || lcProjectInfo.videoLength.equals("0:00") || lcProjectInfo.videoLength.equals("0:00+")) {
                    lcProjectInfo.videoLength = FileUtils.formatDuration(duration) + durationSuffix;
                }
            }
        } catch (Exception e) {
        }

        // Reached only when the method does not return early.
        lcProjectInfo.useHeatmap = true;
    }

    /**
     * Linear search that returns the first record whose branchId equals the given id, or null when
     * none does; a record that throws is logged and skipped.
     */
    private static LcResourceInfo getMatchingBranch(LcProjectInfo lcProjectInfo, String branchId) {
        for (int i = 0; i < lcProjectInfo.branchVideoInfos.size(); ++i) {
            try {
                LcResourceInfo videoInfo = lcProjectInfo.branchVideoInfos.get(i);
                if (videoInfo.branchId.equals(branchId)) {
                    return videoInfo;
                }
            } catch (Exception e) {
                String msg = "getMatchingBranch() " + e.getMessage();
                Log.e(logTag, msg);
            }
        }

        return null;
    }

    /**
     * True only when devicePlatform.code is exactly "DEVICE_PLATFORM_DAYDREAM"; a missing, null or
     * malformed field gives false.
     */
    private static boolean isDaydreamDevice(JSONObject obj) {
        try {
            if (!obj.isNull("devicePlatform")) {
                JSONObject devicePlatform = obj.getJSONObject("devicePlatform");
                if (!devicePlatform.isNull("code")) {
                    String type = devicePlatform.getString("code");
                    if (type.equals("DEVICE_PLATFORM_DAYDREAM")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Fetches a project with a blocking GET on the calling thread, parses it with a new presenter
     * and returns its branch records. It returns null for a null URL or an empty body, and an
     * empty list after any error, with PARSE_JSON_ERROR_CODE set.
     */
    public static ArrayList<LcResourceInfo> fetchResources(String token, String url, @Nullable String currentSystemLanguage) {
        if (url == null) {
            return null;
        } else {
            ArrayList<LcResourceInfo> infos = new ArrayList<>();
            String strUrl = url;
            HttpURLConnection connection = null;
            BufferedReader streamReader = null;

            try {
                URL requestUrl = new URL(strUrl);
                connection = (HttpURLConnection) requestUrl.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                // HttpURLConnection throws IOException here for error statuses, which leads to
                // code -3 and an empty list.
                InputStream inputStream = connection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                if (inputStream != null) {
                    streamReader = new BufferedReader(new InputStreamReader(inputStream));

                    String line;
                    while ((line = streamReader.readLine()) != null) {
                        // Every line gets "\n" added back, so an empty response leaves the buffer
                        // at zero length.
                        buffer.append(line + "\n");
                    }

                    if (buffer.length() != 0) {
                        String response = buffer.toString();
                        LcProjectInfo lcProjectInfo = new LcProjectInfo();
                        // A fresh presenter configured from ConstantLc does the parsing, so this
                        // static method needs no configured instance.
                        JsonCmsPresenter presenter = new JsonCmsPresenter(new EmptyJsonViewTwo());
                        presenter.configure(String.format(ConstantLc.JSON_STORAGE_LOCATION, new Object[]{ConstantLc.JSON_CMS_TEAM}),
                                ConstantLc.JSON_LOCATION_CMS_PROJECT_BRANCHING_PUBLIC,
                                ConstantLc.JSON_LOCATION_CMS_PROJECT_BRANCHING_PRIVATE,
                                ConstantLc.JSON_LOCATION_CMS_PROJECT_COLLECTION_PUBLIC,
                                ConstantLc.JSON_LOCATION_CMS_PROJECT_COLLECTION_PRIVATE,
                                ConstantLc.JSON_LOCATION_CMS_TOKEN_QUERY,
                                ConstantLc.JSON_CMS_TOKEN);

                        // The fixed arguments mean: not web, no default Vimeo token, not iOS, and
                        // isListed false. So unlisted deployments are skipped, and an unlisted
                        // deployment in the chosen language clears the id.
                        presenter.parseProjectJson(token, response, lcProjectInfo, false, null, currentSystemLanguage, false, false);
                        json_id = lcProjectInfo.id;
                        // Returns the parsed project's own branchVideoInfos list rather than a
                        // copy.
                        infos = (ArrayList) lcProjectInfo.branchVideoInfos;

                        return infos;
                    }
                    return null;
                }

                return null;
            } catch (IOException e) {
                Log.e(logTag, "Error ", e);
                CountryCodeStore.PARSE_JSON_ERROR_CODE = -3;
                return infos;
            } catch (JSONException jsonException) {
                CountryCodeStore.PARSE_JSON_ERROR_CODE = -7;
                Log.e(logTag, jsonException.getMessage(), jsonException);
                jsonException.printStackTrace();
                return infos;
            } catch (Exception e) {
                Log.e(logTag, "Error ", e);
                CountryCodeStore.PARSE_JSON_ERROR_CODE = -3;
                return infos;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }

                if (streamReader != null) {
                    try {
                        streamReader.close();
                    } catch (IOException closeException) {
                        Log.e(logTag, "Error closing stream", closeException);
                    }
                }

            }
        }
    }

    /**
     * Malformed JSON throws from the JSONObject constructor to the caller; errors after that come
     * back as a shorter list instead.
     */
    @Override
    public ArrayList<LcProjectInfo> parseListJson(String token, String getResult,
                                                  @Nullable String currentSystemLanguage, boolean isPlatformIos, boolean isListed) throws Exception {
        JSONObject vProjectInfoObject = new JSONObject(getResult);
        return this.parseProjectList(token, vProjectInfoObject, currentSystemLanguage, isPlatformIos, isListed);
    }

    /**
     * Builds one LcProjectInfo per usable list item, parses its deployments through parseProject
     * and gives it a projectUrl. Items whose id is cleared during parsing are dropped.
     */
    private ArrayList<LcProjectInfo> parseProjectList(String mToken, JSONObject vProjectInfoObject,
                                                      @Nullable String currentSystemLanguage, boolean isPlatformIos, boolean isListed) throws Exception {
        ArrayList lcProjectInfos = new ArrayList();

        try {
            JSONArray dataArr;
            // The response shape depends on isListed: {"data":{"items":[...]}} when true, and
            // {"data":[...]} when false.
            if (isListed) {
                JSONObject data = vProjectInfoObject.getJSONObject("data");
                dataArr = data.getJSONArray("items");
            } else {
                dataArr = vProjectInfoObject.getJSONArray("data");
            }

            for (int i = 0; i < dataArr.length(); ++i) {
                JSONObject item = dataArr.getJSONObject(i);
                String uuid = null;

                try {
                    uuid = item.getString("uuid");
                } catch (Exception e) {
                }

                // When isListed is false, items marked "listed": false are skipped; a missing or
                // non-boolean "listed" keeps the item.
                if (!isListed) {
                    try {
                        boolean listed = item.getBoolean("listed");
                        if (!listed) {
                            continue;
                        }
                    } catch (Exception e) {
                    }
                }

                if (TextUtils.isEmpty(uuid)) {
                    continue;
                }

                LcProjectInfo lcProjectInfo = new LcProjectInfo();
                // Setting the id here makes parseProject skip its own id and name reading for this
                // item.
                lcProjectInfo.id = uuid;

                try {
                    String name = item.getString("name");
                    lcProjectInfo.name = name;
                } catch (Exception e) {
                }

                try {
                    if (!item.isNull("weight")) {
                        int weight = item.getInt("weight");
                        // weight becomes sortOrder; it is left unchanged when missing or not an
                        // int.
                        lcProjectInfo.sortOrder = weight;
                    }
                } catch (Exception e) {
                }

                int vimeoWidth = 0;
                boolean isPlatformWeb = false;
                this.parseProject(mToken, item, lcProjectInfo, vimeoWidth, isPlatformWeb, (String) null, currentSystemLanguage, isPlatformIos, isListed);
                // A private URL is built when cmsToken is set: for example prefix "p/", uuid "u1",
                // tokenQueryParam "q=" and token "t" give "p/u1?q=t". Every type other than 2 uses
                // the branching prefix.
                if (!TextUtils.isEmpty(this.cmsToken)) {
                    if (lcProjectInfo.projectType == 2) {
                        lcProjectInfo.projectUrl = this.collectionPrivateUrl + uuid + "?" + this.tokenQueryParam + this.cmsToken;
                    } else {
                        lcProjectInfo.projectUrl = this.branchingPrivateUrl + uuid + "?" + this.tokenQueryParam + this.cmsToken;
                    }
                } else if (lcProjectInfo.projectType == 2) {
                    lcProjectInfo.projectUrl = this.collectionPublicUrl + uuid;
                } else {
                    lcProjectInfo.projectUrl = this.branchingPublicUrl + uuid;
                }
                // Deployment parsing may have cleared the id (nothing published, a drafted default
                // language or an unlisted deployment), and such projects are left out.
                if (!TextUtils.isEmpty(lcProjectInfo.id)) {
                    lcProjectInfos.add(lcProjectInfo);
                }
            }
        } catch (Exception e) {
            // Any error outside the per-field tries, such as a missing "data" or a bad item, stops
            // the loop; the projects collected so far are still returned.
            Log.e("JsonHandler", "Parse JSON Error:" + e.getMessage());
        }

        return lcProjectInfos;
    }

    /**
     * Copies optional deployment fields into the project. Null or empty values never overwrite
     * what is already there, so with several deployments the last non-empty value wins. One local
     * variable is reused for every field.
     */
    private void setDescriptionAndOthers(LcProjectInfo lcProjectInfo, JSONObject vProjectInfoObject) {
        String thumbnail;
        try {
            if (!vProjectInfoObject.isNull("description")) {
                thumbnail = vProjectInfoObject.getString("description");
                if (!TextUtils.isEmpty(thumbnail)) {
                    lcProjectInfo.descriptions = thumbnail;
                }
            }
        } catch (Exception e) {
        }

        try {
            if (!vProjectInfoObject.isNull("short_description")) {
                thumbnail = vProjectInfoObject.getString("short_description");
                if (!TextUtils.isEmpty(thumbnail)) {
                    lcProjectInfo.subtitle = thumbnail;
                }
            }
        } catch (Exception e) {
        }

        try {
            if (!vProjectInfoObject.isNull("created_by")) {
                thumbnail = vProjectInfoObject.getString("created_by");
                if (!TextUtils.isEmpty(thumbnail)) {
                    lcProjectInfo.authors = thumbnail;
                }
            }
        } catch (Exception e) {
        }

        try {
            if (!vProjectInfoObject.isNull("thumbnail")) {
                thumbnail = vProjectInfoObject.getString("thumbnail");
                if (!TextUtils.isEmpty(thumbnail)) {
                    // 46 is the '.' character. For thumbnail "cover.jpg", storage "base/", id "P"
                    // and deployment uuid "D", this gives "base/P/D/images/cover-320x_.jpg". A
                    // name without a dot, or a deployment without a uuid, throws, and posterUrls
                    // stays unset.
                    int dotIndex = thumbnail.lastIndexOf(46);
                    int endIndex = thumbnail.length();
                    String baseName = thumbnail.substring(0, dotIndex);
                    String extension = thumbnail.substring(thumbnail.lastIndexOf(46), endIndex);
                    String posterUrl = this.storageLocation + lcProjectInfo.id + "/" + vProjectInfoObject.getString("uuid") + "/images/" + baseName + "-320x_" + extension;
                    lcProjectInfo.posterUrls = posterUrl;
                }
            }
        } catch (Exception e) {
        }

        try {
            if (!vProjectInfoObject.isNull("marketing_url")) {
                thumbnail = vProjectInfoObject.getString("marketing_url");
                if (!TextUtils.isEmpty(thumbnail)) {
                    lcProjectInfo.websites = thumbnail;
                }
            }
        } catch (Exception e) {
        }

        try {
            if (!vProjectInfoObject.isNull("marketing_url_copy")) {
                thumbnail = vProjectInfoObject.getString("marketing_url_copy");
                if (!TextUtils.isEmpty(thumbnail)) {
                    lcProjectInfo.websiteLabel = thumbnail;
                }
            }
        } catch (Exception e) {
        }

        try {
            // Joins the country codes with spaces, for example two entries give "AA BB". A missing
            // array, or a bad entry, leaves geoBlockBlacklist unchanged, as does a list with no
            // codes.
            JSONArray blacklist = vProjectInfoObject.getJSONArray("blacklist");
            String blacklistCodes = "";

            for (int i = 0; i < blacklist.length(); ++i) {
                JSONObject blacklistObject = blacklist.getJSONObject(i);
                if (!blacklistObject.isNull("country_iso_code")) {
                    String blacklistJson = blacklistObject.getString("country_iso_code");
                    if (!TextUtils.isEmpty(blacklistJson)) {
                        if (TextUtils.isEmpty(blacklistCodes)) {
                            blacklistCodes = blacklistJson;
                        } else {
                            blacklistCodes = blacklistCodes + " " + blacklistJson;
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(blacklistCodes)) {
                lcProjectInfo.geoBlockBlacklist = blacklistCodes;
            }
        } catch (Exception e) {
        }

        try {
            // The whitelist follows the same rules as the blacklist; it is the only one of these
            // blocks that logs a failure.
            JSONArray whitelist = vProjectInfoObject.getJSONArray("whitelist");
            String whitelistCodes = "";

            for (int i = 0; i < whitelist.length(); ++i) {
                JSONObject whiteListObject = whitelist.getJSONObject(i);
                if (!whiteListObject.isNull("country_iso_code")) {
                    String whiteList = whiteListObject.getString("country_iso_code");
                    if (!TextUtils.isEmpty(whiteList)) {
                        if (TextUtils.isEmpty(whitelistCodes)) {
                            whitelistCodes = whiteList;
                        } else {
                            whitelistCodes = whitelistCodes + " " + whiteList;
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(whitelistCodes)) {
                lcProjectInfo.geoBlockWhitelist = whitelistCodes;
            }
        } catch (Exception e) {
            Log.e(logTag, "setDescriptionAndOthers: " + e.toString());
        }

    }

    /**
     * The Vimeo account callbacks in this class have empty bodies, so logout, authentication and
     * pro-account results are not passed on to the view.
     */
    @Override
    public void onLogoutUpdate() {
    }

    @Override
    public void showVimeoAuthenticationSuccessful(@Nullable String token) {
    }

    @Override
    public void showVimeoAuthenticationFailedMessage() {
    }

    @Override
    public void showRequireProAccountMessage(String msg) {
    }
}
