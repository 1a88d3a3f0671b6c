/*
 * Runs the video player for an app that passes its clips in the intent. onCreate wraps the
 * "video_info" list into one in-memory project, registers it as the only linear item and starts it
 * at position 0. finish copies the result and error codes from the intent into LiquidCinemaSDK.
 * Every other override has an empty body or returns false or null.
 */
package com.obvirio.liquidcinemasdk;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;

import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import com.obvirio.liquidcinemasdk.data.LcResourceInfo;

import java.util.ArrayList;

public class VideoSdkActivity extends VideoActivityAbs {
	/**
	 * Plays what the player API hands over, the way the app plays its projects: the branches in
	 * "video_info" make one project, played in VR when "is_vr_mode" says so.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate builds the controller and the surface view, so controller can be used
		// even on the early return below.
		super.onCreate(savedInstanceState);
		ArrayList<LcResourceInfo> infos = getIntent().getParcelableArrayListExtra("video_info");
		// With no clips, the controller reports that the video was not found, and no project is
		// built or started.
		if (infos == null || infos.isEmpty()) {
			controller.showVideoNotFound("online");
			return;
		}
		LcProjectInfo project = new LcProjectInfo();
		// The project's folders are named after what it is made of.
		project.id = Integer.toHexString(infos.toString().hashCode());
		// Identical clips in the same order give the same id. A hash of 255 gives "ff", and a
		// negative hash gives eight hex digits, for example -1 gives "ffffffff". The title comes
		// from the first clip, which the guard above guarantees.
		project.titles = infos.get(0).video_title;
		project.branchVideoInfos = infos;
		ArrayList<LcProjectInfo> items = new ArrayList<>();
		items.add(project);
		// The single project sits at index 0, the position passed to startMovieFromNative below.
		ConstantLc.setLinearItems(items);
		// The static VR flag is set before the controller reads the extras and playback starts,
		// and it is false when the extra is missing.
		VideoHelper.IS_VR_ON = getIntent().getBooleanExtra("is_vr_mode", false);
		controller.loadIntentExtras(getIntent());
		startMovieFromNative(0);
	}

	/**
	 * The app that embeds the player reads how it ended from LiquidCinemaSDK.
	 */
	@Override
	public void finish() {
		// Each code is 0 when its extra is absent, and both are stored before super.finish ends
		// the activity.
		LiquidCinemaSDK.lcResultCode = getIntent().getIntExtra("result_code", 0);
		LiquidCinemaSDK.lcErrorCode = getIntent().getIntExtra("error_code", 0);
		super.finish();
	}

	@Override public void alterPauseDownloading() {}
	@Override public void updateGridViewDataImp() {}
	/**
	 * isProjectDownloaded and isThisProjectComplete answer false for any id, while getAppId,
	 * getLcProjectInfo, showLogoOnMainPage and loadTypeface return null, so callers here must
	 * accept null.
	 */
	@Override public boolean isProjectDownloaded(String projectId) { return false; }
	@Override public boolean isShowDownloadCancelMessage() { return false; }
	@Override public void handleDownloadButtonClickImp(int position) {}
	@Override public void gotoMainPage(boolean animate) {}
	@Override public void cancelPreviousJsonDownload() {}
	@Override public String getAppId() { return null; }
	@Override public void stopAllDownloads() {}
	@Override public void initSixGrid() {}
	@Override public void downloadPosterAddProjectsToNatives(boolean downloadPoster, boolean addProjects) {}
	@Override public boolean isThisProjectComplete(String projectId) { return false; }
	@Override public void setCurrentPlayVideoPosition(int position) {}
	@Override public void gotoMainPageJniInit() {}
	@Override public void openDetailPage(int position) {}
	@Override public boolean openCollection(int position) { return false; }
	@Override public void closeCollection() {}
	@Override public void onAnalyticVideoCreate(String videoName, ConstantLc.VideoType videoType) {}
	@Override public void startMainActivity(int position, boolean finishCurrent, boolean autoPlay) {}
	@Override public void onAnalyticVideoStart() {}
	@Override public void pauseAllDownloads() {}
	@Override public void playNextVideo() {}
	@Override public void startUpNextActivity(int position, boolean finishCurrent, boolean autoPlay) {}
	@Override public void getProjectSize(int position) {}
	@Override public void onAnalyticVideoStop() {}
	@Override public boolean isDownloadingGoing() { return false; }
	@Override public GLTexture showLogoOnMainPage() { return null; }
	@Override public void playPreviousVideo() {}
	@Override public String getDownloadCancelDialogMessage() { return null; }
	@Override public LcProjectInfo getLcProjectInfo(int position) { return null; }
	@Override public Bitmap getSixGridMenuBackgroundImage(int index) { return null; }
	@Override public void eStatSending(String eventName, String mediaName, int mediaType, String mediaId, int position, int duration, int startPosition, int endPosition, LcProjectInfo projectInfo, boolean isStart, boolean isPause, boolean isStop) {}
	@Override public Typeface loadTypeface() { return null; }
	@Override public void onEnterSixGridMenu() { }
	@Override public void onLeaveSixGridMenu() { }
	/**
	 * Returning false lets every tap reach the native handling and the 300 ms timer in
	 * VideoActivityAbs.handleTap.
	 */
	@Override public boolean customHandleTapPressed(float x, float y) { return false; }
}
