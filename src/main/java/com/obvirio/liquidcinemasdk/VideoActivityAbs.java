/*
 * Hosts video playback on a GVR surface view and routes touch and lifecycle events between that
 * view, the VideoHelper controller, the VideoRenderer and native code reached through MainJNI.
 * onCreate fixes the setup order: layout, controller, surface view, renderer, intent data, then
 * nativeSetEnv. Gesture detectors follow the lifecycle: they are built in onStart and released in
 * onStop and onDestroy. Each tap goes to the abstract hook first, then to native code, and
 * restarts a 300 ms timer.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.vr.sdk.base.AndroidCompat;

import java.util.Timer;
import com.liquidcinemavr.arte360daydream.R;

public abstract class VideoActivityAbs extends VideoActivityBase {
	
	/**
	 * Holds the timer for the task scheduled after a tap, or null when none is pending. It is
	 * rebuilt for each tap because a cancelled java.util.Timer cannot schedule again.
	 */
	private Timer hideInsertTimer;
	private VideoSurfaceView surfaceView = null; 	 
	
	static 
	{
		// Loads the native videorenderer library when the class is initialized, so nativeSetEnv
		// can bind before any instance calls it.
		System.loadLibrary("videorenderer");
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		Log.e("test", "onCreate() ");
		// The layout must be set first, because initSurfaceView looks up R.id.video_view in it.
		setContentView(R.layout.activity_video_non_vr_mode);
		controller = new VideoHelper(this, this);
		initSurfaceView();		
		// Created after the controller, which it receives, and after initSurfaceView, so
		// surfaceView is non-null when the renderer is attached.
		renderer = new VideoRenderer(this, this, controller);
		surfaceView.setRenderer(renderer);
		initFromIntent();
		nativeSetEnv();
	}
	
	public void initSurfaceView() {
		surfaceView = (VideoSurfaceView)findViewById(R.id.video_view);
		// Pressing the view's close button runs an ActivityTaskRunnable built on this activity.
		surfaceView.setOnCloseButtonListener(new ActivityTaskRunnable(this));

		// Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8); 

		surfaceView.setTransitionViewEnabled(true);

		// Sustained performance mode is requested only when the view reports that asynchronous
		// reprojection was turned on.
		if (surfaceView.setAsyncReprojectionEnabled(true)) {
			AndroidCompat.setSustainedPerformanceMode(this, true);
		}

		surfaceView.setNeckModelEnabled(false); 
		// Registers the view with the inherited GVR setup, then gives it the back reference its
		// touch handling uses to reach the renderer.
		setGvrView(surfaceView);
		surfaceView.setActivity(this);
	}
	
	@Override
	final void resetViewOrientation() {
		if (surfaceView != null) {
			surfaceView.recenterHeadTracker();
		}
	}	
	
	@Override
	protected void onStart() {
		// Input is enabled before super.onStart and disabled before super.onStop. The null checks
		// cover calls made after onDestroy has cleared the view.
		if (surfaceView != null) {
			surfaceView.enableInput();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (surfaceView != null) {
			surfaceView.disableInput();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy runs first. The view is then destroyed and the field nulled, which the
		// null checks in the other methods rely on.
		super.onDestroy();

		// Release gesture detectors.
		if (surfaceView != null) {
			surfaceView.destroy();
			surfaceView = null;
		}
	}

	public native void nativeSetEnv();

	public void nativeEnabledVRTimeline() {
		MainJNI.nativeEnableVRTimeline(appPtr());
	}
	
	public void nativeSetCurrentVideoPlayTime(int position) {
		MainJNI.nativeSetCurrentVideoPlayTime(appPtr(), position);
	}
	
	public boolean isPlaying() {
		return controller.isPlaying();
	}
	
	protected final void handleSwipeLeft() {
		// On the main page a left swipe leaves for the home screen. Anywhere else, the
		// controller's exitApp handles it.
		if(mainPageShown) {
			daydreamExitApp();
		} else {
			controller.exitApp();
		}
	}	
	
    @Override
    public void daydreamExitApp() {
    	// The controller's video is released before the home-category MAIN intent is started.
    	controller.releaseVideo();
		Intent localIntent = new Intent("android.intent.action.MAIN");
		localIntent.addCategory("android.intent.category.HOME");
		localIntent.setFlags(268435456);
		startActivity(localIntent);
    }
    
	@Override
	public void gvrSetTransitionViewEnabled(boolean enabled) {
		surfaceView.setTransitionViewEnabled(enabled);
	}

	@Override
	public void gvrSetStereoModeEnabled(boolean enabled) {
		surfaceView.setStereoModeEnabled(enabled);
	}
	
	@Override
	public void surfaceViewAddListeners() {
		if (surfaceView != null) {
			surfaceView.initGestureDetectors();
		}
	}
	
	@Override
	public void surfaceViewRemoveListeners() {
		surfaceView.releaseGestureDetectors();
	}

	/*
	 * Handler - scene interactions
	 */
	protected final void handleTap(float x, float y) {
		// A true result from the hook consumes the tap, so there is no native call and no timer.
		if (true == customHandleTapPressed(x, y)) {
			return;
		}

		MainJNI.nativeScreenTapPressed(appPtr(), x, y);

		// A timer still pending from an earlier tap is cancelled, so only the latest tap's task
		// runs, 300 ms after that tap.
		if(hideInsertTimer != null) {
			tapPressedTimerCancel();
		}

		try {
			// Each tap gets a new named timer whose UiTimerTask, built on this activity, runs
			// once. A failure while scheduling is dropped.
			hideInsertTimer = new Timer("HideInsertVRTimer");
			UiTimerTask uiTimerTask = new UiTimerTask(this);
			hideInsertTimer.schedule(uiTimerTask, 300);
		} catch (Exception e) {
		}
	}

	@Override
	public abstract boolean customHandleTapPressed(float x, float y);
	
	@Override
	public void tapPressedTimerCancel() {
		if(hideInsertTimer != null) {
			// cancel discards the scheduled task, purge clears it from the queue, and nulling the
			// field tells handleTap that nothing is pending.
			hideInsertTimer.cancel();
			hideInsertTimer.purge();
			hideInsertTimer = null;
		}
	}	
}
