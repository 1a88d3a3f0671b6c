/*
 * Loads everything one branch of a project needs before playback, split across AsyncTask's three
 * phases. onPreExecute pauses the player, shows the insert-VR view and flags the renderer.
 * loadResources then runs in the background: it picks local or streamed video, resolves the video
 * URLs, and parses the event XML into camera, fade, overlay, hit-box and text lists. It also
 * fetches assets, subtitles and a still background. onPostExecute takes the Boolean result on the
 * UI thread and hands the lists to the renderer and native layer, then resumes and loads the
 * video. On failure it shows a not-found message instead.
 */
package com.obvirio.liquidcinemasdk;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.obvirio.liquidcinemasdk.events.CameraSwitch;
import com.obvirio.liquidcinemasdk.events.CameraTween;
import com.obvirio.liquidcinemasdk.events.Fade;
import com.obvirio.liquidcinemasdk.events.HitBox;
import com.obvirio.liquidcinemasdk.events.OverlayHolder;
import com.obvirio.liquidcinemasdk.events.Text;
import com.obvirio.liquidcinemasdk.subtitle.Caption;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class DownloadResourcesTask extends AsyncTask<Object, Object, Object> {

    private VideoHelper player;
    private VideoActivityInterface activityInterface;
    private VideoRenderer bridge;
    /**
     * The fields below carry state from the background phase to onPostExecute. The lists start
     * null, and loadResources replaces them before anything reads them.
     */
    private List<CameraSwitch> cameraSwitches = null;
    private List<CameraTween> cameraTweens = null;
    private List<OverlayHolder> overlays;
    private List<HitBox> hitBoxes = null;
    private List<Text> texts;
    private List<Fade> fades = null;
    /**
     * Default used when no parser is loaded. It is passed to MainJNI.SetForcePerspectiveOnSeek
     * after loading.
     */
    private boolean forcePerspectiveOnSeek = true;
    private boolean oldScaling = false;
    private int index;
    private ArrayList<Caption> subtitles = null;
    /**
     * Replaced in loadResources by the parser EventHelper returns, which may be null.
     */
    private EventXmlParser parser;

    public DownloadResourcesTask(VideoHelper player, VideoActivityInterface activityInterface, VideoRenderer bridge, int index) {
        parser = new EventXmlParser();
        this.player = player;
        this.activityInterface = activityInterface;
        this.bridge = bridge;
        this.index = index;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Playback stays paused while resources load; onPostExecute sets isPaused back to false
        // only on success.
        player.isPaused = true;
        player.enableInsertVr();
        if (bridge != null) {
            bridge.videoLoaded = true;
            bridge.stillMenuPending = true;
            // A branching fade clears what the renderer still shows from the previous branch
            // before the new one loads.
            if (player.isBranchingFade) {
                bridge.clearRenderer();
            }
        }

    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadResources();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The result is the Boolean returned by loadResources, so the cast holds for this task.
        Boolean success = (Boolean) result;
        VideoHelper.IS_SKIP_ROTATE_TO_PLAY = false;
        // Nothing is applied once the player is finishing, not even the not-found message.
        if (!player.isFinishing) {
            if (!success) {
                // The message names "local" or "online" depending on whether the resource info has
                // a local video.
                boolean hasLocalVideo = VideoQualityUtils.hasLocalVideo(player.resourceInfo);
                player.showVideoNotFound(hasLocalVideo ? "local" : "online");
                return;
            }

            try {
                bridge.setSubtitles(subtitles);
                // The CC toggle and subtitle rendering are enabled only for a non-empty subtitle
                // list; null or empty hides the toggle.
                if (subtitles != null && subtitles.size() > 0) {
                    player.setCcToggleVisible(true);
                    bridge.setSubtitleEnabled(true);
                } else {
                    player.setCcToggleVisible(false);
                    bridge.setSubtitleEnabled(false);
                }
            } catch (Exception e) {
                Log.e("DownloadResourcesTask", "VideoHelperDownloadResourcesTask - onPostExecute: load subtitle failed - " + e.getMessage());
            }

            // An empty title replaces null so SetMovieName always receives a string.
            if (player.videoTitle == null) {
                player.videoTitle = "";
            }

            // A failure anywhere in this block skips its remaining native and renderer calls.
            // Camera switches are added in their own block below, so they still reach the
            // renderer.
            try {
                String title = player.videoTitle;
                Log.d("test", "setMovieName: " + title);
                MainJNI.SetMovieName(bridge.nativeHandle, title);
                // Both the XML and movie frame rates are set from ConstantLc.defaultTimeout.
                float fps = ConstantLc.defaultTimeout;
                MainJNI.setXMLFPS(bridge.nativeHandle, fps);
                MainJNI.setMovieFPS(bridge.nativeHandle, fps);
                bridge.overlays = overlays;
                bridge.addCameraTweens(cameraTweens);
                bridge.addFades(fades);
                bridge.addHitBoxes(hitBoxes);
                bridge.addTexts(texts);
                MainJNI.SetForcePerspectiveOnSeek(bridge.nativeHandle, forcePerspectiveOnSeek);
                MainJNI.nativeSetOldScaling(bridge.nativeHandle, oldScaling);
                Log.v("mbUseTimecode", "" + player.isVisualTimecode);
                // isVisualTimecode was set from the resolved stream URL info in loadResources.
                MainJNI.SetUseTimecode(bridge.nativeHandle, player.isVisualTimecode);
            } catch (Exception e) {
                Log.e("DownloadResourcesTask", "VideoHelperDownloadResourcesTask - onPostExecute - init: " + e.getMessage());
            }

            try {
                bridge.addCameraSwitches(cameraSwitches);
            } catch (Exception e) {
                Log.e("DownloadResourcesTask", "addCameraSwitch(2)" + e.getMessage());
            }

            EventHelper.logEventLists(overlays, cameraSwitches, cameraTweens, hitBoxes, fades, player.backButtonBehaviours, player.isVisualTimecode);
            player.disableInsertVr();
            player.isPaused = false;
            // While the rotate-screen prompt is visible, loading the video or still is left for
            // later.
            if (!player.isRotateScreenShown()) {
                player.loadVideoOrStill();
            }
        }
    }

    /**
     * Returns false when project or resource info is missing, or when a non-still branch has no
     * video URL. Parse, asset and download failures are logged and still return true.
     */
    private Boolean loadResources() {
        // The item at player.currentItemIndex in ConstantLc.mLinearItems decides, through its id,
        // whether this project is already on the device.
        boolean projectDownloaded = activityInterface.isProjectDownloaded(ConstantLc.mLinearItems.get(player.currentItemIndex).id);
        player.setLocalVideo(projectDownloaded);
        Log.e("DownloadResourcesTask", "after the call mVideoType:" + player.videoType.toString() + "mIsLocalVideo" + player.isLocalVideo);
        // Local resource initialisation runs only when the video is local and a resource folder
        // name is set.
        if (!TextUtils.isEmpty(player.resourceFolder) && player.isLocalVideo) {
            player.initFromResource();
        }

        // Fresh empty lists mean a missing or failing parser still hands empty, non-null lists to
        // the renderer. Overlays and subtitles stay null in that case. Branch targets and the
        // on-complete info are also reset, so values from the previous branch do not carry over.
        this.cameraSwitches = new ArrayList<>();
        this.cameraTweens = new ArrayList<>();
        this.hitBoxes = new ArrayList<>();
        this.texts = new ArrayList<>();
        this.fades = new ArrayList<>();
        this.overlays = null;
        this.subtitles = null;
        player.branchTargets = new ArrayList<>();
        player.onCompleteInfo = null;
        String language = Locale.getDefault().getLanguage();
        // An empty default locale language falls back to "en"; the result selects localized event
        // content and subtitles.
        String lang = language == null || language.equals("") ? "en" : language;

        // An exception here, such as a null projectInfo, ends loading with failure.
        try {
            if (player.projectInfo.branchVideoInfos == null) {
                return false;
            }
            if (player.resourceInfo == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        // Stream branch resources are prepared only when the project has at least one branch video
        // info.
        if (player.projectInfo.branchVideoInfos != null && player.projectInfo.branchVideoInfos.size() > 0) {
            EventHelper.prepareStreamBranchResources(player.activity, player.projectInfo.branchVideoInfos, this, lang, player.videoType, player.resourceInfo, player.resourceFolderPath);
        }

        // localPath is the branch's folder under the local resource path, and remotePath the
        // branch's path under the remote resource folder. The local directory is created so later
        // downloads have somewhere to go.
        String localPath = EventHelper.buildPath(player.resourceInfo.branchId, player.resourceFolderPath);
        String remotePath = EventHelper.joinPath(player.resourceInfo.branchId, player.resourceFolder);
        FileUtils.ensureDirectory(localPath);

        try {
            // URLs are resolved only for streamed video; other types keep whatever player.videoUrl
            // already holds.
            if (player.videoType == ConstantLc.VideoType.STREAM) {
                Log.e("DownloadResourcesTask", "in stream :" + player.videoType.toString() + "mIsLocalVideo" + player.isLocalVideo);
                // The first lookup gives the playback URL and whether visual timecode applies. A
                // missing or empty value clears both.
                LiquidCinemaUtils videoUrlInfo = VideoQualityUtils.getHighestVideoUrl(player.resourceInfo, true, false, index, this, player.activity);
                if (videoUrlInfo != null && !TextUtils.isEmpty(videoUrlInfo.value)) {
                    player.videoUrl = videoUrlInfo.value;
                    player.isVisualTimecode = videoUrlInfo.enabled;
                } else {
                    player.videoUrl = null;
                    player.isVisualTimecode = false;
                }

                // The second lookup differs only in its third argument and gives the backup URL,
                // or null.
                LiquidCinemaUtils backupUrlInfo = VideoQualityUtils.getHighestVideoUrl(player.resourceInfo, true, true, index, this, player.activity);
                if (backupUrlInfo != null && !TextUtils.isEmpty(backupUrlInfo.value)) {
                    player.backupVideoUrl = backupUrlInfo.value;
                } else {
                    player.backupVideoUrl = null;
                }
            }

            // A still branch may have no video URL; any other branch without one fails the load.
            if ((player.videoUrl == null || player.videoUrl.equals("")) && !player.isStillBranch) {
                return false;
            }
        } catch (Exception e) {
            Log.e("DownloadResourcesTask", "VideoHelperDownloadResourcesTask() get moviePath failed: " + e.getMessage());
            if (!player.isStillBranch) {
                return false;
            }
        }

        // A null parser skips all event parsing, leaving the lists empty and overlays null.
        parser = EventHelper.loadXmlParser(player.resourceInfo.eventJson, player.resourceInfo.xml_location, remotePath, localPath, false);

        try {
            if (parser != null) {
                parser.loadFps();
                // FPS and XML version are read before any event list is requested.
                parser.checkXmlVersion();
                this.cameraSwitches = this.parser.getCameraSwitches(lang);
                // With no camera switches, a project whose type contains "vimeo" and whose
                // iVideoType is not 3 gets one default switch. That switch starts at 0 with no
                // rotation, a field of view of 65 and the project's projection type.
                if ((this.cameraSwitches == null || this.cameraSwitches.size() == 0) && player.projectInfo.type != null && player.projectInfo.type.contains("vimeo") && player.projectInfo.iVideoType != 3) {
                    int cameraType = player.projectInfo.iVideoProjectionType;
                    List<CameraSwitch> switches = new ArrayList<>();
                    CameraSwitch cameraSwitch = new CameraSwitch();
                    cameraSwitch.Id = 0;
                    cameraSwitch.StartTime = 0;
                    cameraSwitch.hRot = 0.0F;
                    cameraSwitch.vRot = 0.0F;
                    cameraSwitch.FlatFilmDistance = 1.0F;
                    cameraSwitch.FlatFilmScale = 1.0F;
                    cameraSwitch.Type = VideoType.VIDEO_360 - 1;
                    cameraSwitch.isForceVR = false;
                    cameraSwitch.Fov = 65.0F;
                    cameraSwitch.isForceVRot = false;
                    cameraSwitch.Platform = "daydream";
                    cameraSwitch.Type = cameraType;
                    cameraSwitch.isEnabled = true;
                    switches.add(cameraSwitch);
                    this.cameraSwitches = switches;
                }

                // Downloaded videos that still have no camera switch get one whose type comes from
                // the file name suffix.
                if ((this.cameraSwitches == null || this.cameraSwitches.size() == 0) && player.isDownloadedVideo) {
                    String url = player.videoUrl;
                    if (!TextUtils.isEmpty(url)) {
                        // Derive the projection type from the file name suffix
                        String fileName;
                        // The name runs from after the last slash up to the extension. For
                        // example, "videos/scene_360_tb.mp4" gives "scene_360_tb".
                        if (url.endsWith(".mp4")) {
                            fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".mp4"));
                        } else if (url.endsWith(".m3u8")) {
                            fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".m3u8"));
                        } else if (url.contains(".")) {
                            fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                        } else {
                            fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
                        }

                        List<CameraSwitch> switches = new ArrayList<>();
                        CameraSwitch cameraSwitch = new CameraSwitch();
                        cameraSwitch.Id = 0;
                        cameraSwitch.StartTime = 0;
                        cameraSwitch.hRot = 0.0F;
                        cameraSwitch.vRot = 0.0F;
                        cameraSwitch.FlatFilmDistance = 1.0F;
                        cameraSwitch.FlatFilmScale = 1.0F;
                        cameraSwitch.Type = VideoType.VIDEO_360 - 1;
                        cameraSwitch.isForceVR = false;
                        cameraSwitch.Fov = 65.0F;
                        cameraSwitch.isForceVRot = false;
                        cameraSwitch.Platform = "daydream";
                        cameraSwitch.isEnabled = true;
                        // Suffix matching ignores case. "clip_ff" selects flat video,
                        // "scene_360_tb" selects 3D top-bottom 360, and any other name falls back
                        // to plain 360. Each VideoType constant is used minus 1.
                        if (fileName.toLowerCase().endsWith("_ff")) {
                            cameraSwitch.Type = VideoType.VIDEO_FLAT - 1;
                        } else if (fileName.toLowerCase().endsWith("_360_tb")) {
                            cameraSwitch.Type = VideoType.VIDEO_3D360TB - 1;
                        } else {
                            fileName.toLowerCase().endsWith("_360");
                            cameraSwitch.Type = VideoType.VIDEO_360 - 1;
                        }

                        switches.add(cameraSwitch);
                        this.cameraSwitches = switches;
                    }
                }

                // These parser results overwrite the defaults above; back-button, return and
                // action behaviours go straight to the player.
                player.onCompleteInfo = parser.getOnComplete();
                this.forcePerspectiveOnSeek = parser.getForcePerspectiveOnSeek();
                this.oldScaling = parser.getIsOldScaling();
                this.cameraTweens = parser.getCameraTweens(lang);
                this.fades = parser.getFades(lang);
                this.overlays = parser.getOverlays(lang);
                this.hitBoxes = parser.getHitBoxes(lang);
                this.texts = parser.getTexts(lang);
                player.backButtonBehaviours = parser.getBackButtonBehaviours(lang);
                player.returnBehaviours = parser.getReturnBehaviours(lang);
                player.branchActions = parser.getActions(lang);
            }

            String assetsFolder = player.resourceInfo.assets_folder;
            // Runs even without a parser, then with null overlays and the branch targets reset
            // above.
            EventHelper.prepareDownloadableEvents(this.overlays, player.branchTargets, assetsFolder, localPath, player.resourceInfo.remote_assets_folder, remotePath, this);
        } catch (Exception e) {
            Log.e("DownloadResourcesTask", "add hotspots, overlay, etc failed: " + e.getMessage());
        }

        // Subtitles come from the resource's subtitle location, even when event parsing failed;
        // the result may be null.
        this.subtitles = EventHelper.loadSubtitles(player.activity, player.resourceInfo.subtitle_location, remotePath, localPath, this);
        // A background image is downloaded only for still branches that name one, and its local
        // path is stored for display.
        if (player.isStillBranch && !TextUtils.isEmpty(player.resourceInfo.still_branch_background_location)) {
            player.stillBranchPath = EventHelper.downloadBackgroundImage(player.resourceInfo.still_branch_background_location, localPath, this);
        }

        return true;
    }

}
