/*
 * Declares the calls a video activity answers for the player code: camera and orientation, menus
 * and message boxes, downloads, analytics, volume and moving between pages. VideoActivityAbs and
 * VideoSdkActivity override a number of these signatures, several of them with empty bodies or
 * null and false results.
 */
package com.obvirio.liquidcinemasdk;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.obvirio.liquidcinemasdk.data.LcProjectInfo;

public interface VideoActivityInterface {
    /**
     * VideoActivityAbs passes this value as the first argument of its MainJNI calls for the VR
     * timeline, play time and taps.
     */
    long appPtr();
    void backButtonImp();
    /**
     * In VideoActivityAbs.handleTap, a true result stops the tap before the native call and the
     * timer.
     */
    boolean customHandleTapPressed(float x, float y);
    /**
     * VideoActivityAbs releases the video and starts the home screen here, and handleSwipeLeft
     * calls it when the main page is shown.
     */
    void daydreamExitApp();
    void destroyTexture(boolean all);
    void doForcePerspective();
    void downloadPosterAddProjectsToNatives(boolean downloadPoster, boolean addProjects);
    void eStatSending(String eventName, String mediaName, int mediaType, String mediaId, int position, int duration, int startPosition, int endPosition, LcProjectInfo projectInfo, boolean isStart, boolean isPause, boolean isStop);
    void executeForcePerspective(float hRot, float vRot, boolean animate, boolean onSeek, int duration);
    String getAppId();
    String getDownloadCancelDialogMessage();
    float getHRot();
    boolean getIsAppClosing();
    boolean getIsMainPageShown();
    float[] getOrientation();
    Bitmap getSixGridMenuBackgroundImage(int index);
    float getVRot();
    void gotoMainPage(boolean animate);
    void gotoMainPageJniInit();
    void gvrSetStereoModeEnabled(boolean enabled);
    /**
     * VideoActivityAbs forwards both flags straight to its surface view.
     */
    void gvrSetTransitionViewEnabled(boolean enabled);
    void handleDownloadButtonClickImp(int position);
    void handleMessageBoxNoPressed();
    void handleMessageBoxYesPressed();
    boolean isProjectDownloaded(String projectId);
    boolean isShowDownloadCancelMessage();
    boolean isThisProjectComplete(String projectId);
    Typeface loadTypeface();
    void onAnalyticVideoCreate(String videoName, ConstantLc.VideoType videoType);
    void onAnalyticVideoStart();
    void onAnalyticVideoStop();
    void onEnterSixGridMenu();
    void onLeaveSixGridMenu();
    void pauseAllDownloads();
    void playNextVideo();
    void playPreviousVideo();
    void setCamera(float hRot, float vRot, int cameraIndex);
    void setCurrentPlayVideoPosition(int position);
    void setSystemVolumeFromNative(float volume);
    GLTexture showLogoOnMainPage();
    void showMessageBox(String message, boolean showNoButton, String yesLabel, String noLabel, int messageType);
    void skipCameraSwitch(boolean skip);
    void skipEvents(boolean skip);
    void startMainActivity(int position, boolean finishCurrent, boolean autoPlay);
    void startUpNextActivity(int position, boolean finishCurrent, boolean autoPlay);
    void stopAllDownloads();
    /**
     * VideoActivityAbs maps these two to building and releasing the surface view's gesture
     * detectors. Only the add call checks for a missing view.
     */
    void surfaceViewAddListeners();
    void surfaceViewRemoveListeners();
    void updateGridViewDataImp();
    float updateVolumeBar();
}
