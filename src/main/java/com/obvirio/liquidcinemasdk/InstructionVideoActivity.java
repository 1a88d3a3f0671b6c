package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.liquidcinemavr.arte360daydream.R;
import com.obvirio.liquidcinemasdk.view.ProgressWheel;

import java.util.Timer;

/**
 * Plays the instruction video full screen; a tap shows the toolbar with its close button, which
 * hides itself again after a few seconds. The screen closes when the video ends.
 */
public class InstructionVideoActivity extends Activity {
    View toolbar;
    /**
     * True from the start: the toolbar is visible when the screen opens.
     */
    boolean controlsShown = true;
    /**
     * The last system UI visibility seen; -1 until the first change.
     */
    int lastUiVisibility = -1;
    private Timer hideControlsTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction_video);
        toolbar = findViewById(R.id.toolbar);
        findViewById(R.id.back_button).setOnClickListener(new ActivityCloseListener(this));
        findViewById(R.id.view_to_listen_for_touch).setOnClickListener(new MediaControllerToggleListener(this));
        ProgressWheel progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setOnPreparedListener(new VideoPreparedListener(this, progressWheel, videoView));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
        videoView.setVideoURI(Uri.parse(ConstantLc.server(getString(R.string.instruction_video_url))));
        // Scheduled at once, so the toolbar goes away 4 s after opening even without a tap.
        scheduleHideControls();
    }

    /**
     * Hides the toolbar after 4 seconds; a call before then starts the wait again.
     */
    final void scheduleHideControls() {
        cancelHideTimer();
        // A cancelled Timer takes no new tasks, so each schedule needs a fresh one.
        hideControlsTimer = new Timer("HideMediaControlTimer");
        // The task runs on the timer's own thread, not on the UI thread.
        hideControlsTimer.schedule(new HideControlsTimerTask(this), 4000L);
    }

    final void cancelHideTimer() {
        if (hideControlsTimer != null) {
            hideControlsTimer.cancel();
            hideControlsTimer.purge();
            hideControlsTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending hide so its task never runs after the activity is gone.
        cancelHideTimer();
        super.onDestroy();
    }
}
