/*
 * Shows the screen between videos. It builds buttons and the next catalog title, starts a
 * countdown timer on resume unless the screen was opened by pressing back, and stops that timer on
 * pause. startNextVideo picks the next catalog entry: collections open through CollectionHelper,
 * and other entries go to checkDownloadAndPlay. While any download is in progress,
 * checkDownloadAndPlay first confirms the local video file exists before it finishes this screen
 * and starts the player.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvirio.liquidcinemasdk.downloadManager.DownloadUtil;
import com.liquidcinemavr.arte360daydream.R;
import com.tonyodev.fetch2.Status;

import java.io.File;
import java.util.Locale;
import java.util.Timer;

/*
    Displays a label, increments, and then launches next video
 */
public class UpNextActivity extends Activity {

    final String logTag = UpNextActivity.class.getSimpleName();

    private Timer autoPlayTimer;

    int position;

    private boolean isBackPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upnext);

        try {
            // The index defaults to 0 when the extra is absent; any exception while reading the
            // extras is swallowed and leaves the defaults.
            this.position = getIntent().getIntExtra("LayoutNewsAdapter:position", 0);
            this.isBackPressed = getIntent().getBooleanExtra("is_back_button_pressed", false);
            getIntent().getBooleanExtra("LayoutNewsAdapter:photo", false);
        } catch (Exception e) {
        }

        final LinearLayout parent = (LinearLayout)findViewById(R.id.ll_parent);

        // The typeface is loaded once from assets and cached in ConstantLc, so later screens reuse
        // the same instance.
        if (ConstantLc.tf == null) {
            final AssetManager assets = this.getAssets();
            ConstantLc.tf = Typeface.createFromAsset(
                    assets,
                    ApiConfig.INSTANCE.getRegularFontPath()
            );
        }

        FileUtils.applyTypeface(parent, ConstantLc.tf);

        final ImageView ivVideos = (ImageView) findViewById(R.id.iv_videos);
        final ImageView ivReplay = (ImageView) findViewById(R.id.iv_replay);
        final ImageView ivAbout = (ImageView) findViewById(R.id.iv_share);

        final LinearLayout llUpNext = (LinearLayout)findViewById(R.id.ll_upnext);

        countdownText = (TextView) findViewById(R.id.tv_countdown);
        final TextView tvUpNext = (TextView) findViewById(R.id.tv_up_next);

        final TextView tvUpNextTitle = (TextView) findViewById(R.id.tv_up_next_title);

        // When arriving by back, the up-next panel is hidden and onResume starts no countdown.
        if (this.isBackPressed) {
            //hide up next while press back button from upnext page
            llUpNext.setVisibility(View.GONE);
        }

        final String lang = Locale.getDefault().getLanguage();

        if ((lang != null) && !lang.equals("")) {
        }

        if (ConstantLc.mLinearItems != null) {

            if(ConstantLc.mLinearItems.size() > 0 ) {
                //set data for new upnext article
                int upNextPosition = position + 1;

                // The next index wraps to the start: with 5 items and position 4, upNextPosition
                // becomes 5 and is reset to 0.
                if (upNextPosition >= ConstantLc.mLinearItems.size()) {
                    upNextPosition = 0;
                }

                tvUpNextTitle.setText(ConstantLc.mLinearItems.get(upNextPosition).titles);

            }
        }

        ivVideos.setOnClickListener(new UpNextHomeClickListener(this));
        ivReplay.setOnClickListener(new UpNextPlayClickListener(this));
        ivAbout.setOnClickListener(new UpNextShareClickListener(this));
        llUpNext.setOnClickListener(new UpNextAutoPlayClickListener(this));
        llUpNext.setOnTouchListener(new ColorTouchListener(this, tvUpNext, tvUpNextTitle));

    }

    int countdownSeconds = 10;
    TextView countdownText;

    /**
     * The parameter is a catalog index despite its name. The activity finishes before the player
     * starts, so back from the player does not return here.
     */
    final void playVideo(final int url) {
        finish();

        VideoHelper.IS_SKIP_ROTATE_TO_PLAY = true;

        AppUtils.startVideoActivity(this, VideoSixGridActivity.class, url);
    }

    public final void checkDownloadAndPlay(final int url) {

        //check if any file is still downloading
        DownloadUtil.getFetch(this).getDownloadsWithStatus(Status.DOWNLOADING,
                downloads -> {
                    // The local file is checked only while some download is running; with none
                    // running, the video plays directly.
                    if (downloads.size() > 0) {

                        String basePath = VideoQualityUtils.findDownloadedFile(this, ConstantLc.mLinearItems.get(url).id);

                        //get the video file with valid base directory
                        String branchId = VideoQualityUtils.getEntryBranchId(ConstantLc.mLinearItems.get(url));
                        // The expected file is the downloaded base path followed by the entry's
                        // resource path for "video.mp4" on its entry branch.
                        String videoFile = basePath +
                                VideoQualityUtils.getResourcePath(
                                        ConstantLc.mLinearItems.get(url),
                                        branchId,
                                        "video.mp4");

                        File filePath = new File(videoFile);
                        if(!filePath.exists()){

                            // Auto play stops before the prompt appears, so the timer cannot
                            // launch anything while the prompt is shown.
                            cancelAutoPlay();

                            AppUtils.showDownloadPrompt(this, url);

                            return;
                        }
                        else {
                            playVideo(url);
                        }
                    }
                    else {
                        playVideo(url);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts the countdown from 10 seconds.
        this.countdownSeconds = 10;
        if(!this.isBackPressed) {
            // Any earlier timer is cancelled first so two countdowns never tick together.
            if (autoPlayTimer != null) {
                cancelAutoPlay();
            }

            try {
                autoPlayTimer = new Timer("AutoPlayTimer");
                CountdownTask autoPlayTask = new CountdownTask(this);
                // The task runs immediately and then once every second on the timer's own thread.
                this.autoPlayTimer.schedule(autoPlayTask, 0L, 1 * 1000L);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop the timer for auto play
        cancelAutoPlay();
    }

    public final void cancelAutoPlay() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
            autoPlayTimer.purge();
            // The reference is nulled because a cancelled java.util.Timer cannot schedule again;
            // this also makes repeated calls harmless.
            autoPlayTimer = null;
        }
    }

    static void startNextVideo(UpNextActivity activity) {
        // The next index comes from AppUtils.getNextIndex using the stored position, not from the
        // wrapped upNextPosition computed in onCreate.
        int nextIndex = AppUtils.getNextIndex(ConstantLc.mLinearItems, activity.position);
        // items of project type 2 (collections) are opened by CollectionHelper instead of the video player
        if (ConstantLc.mLinearItems.get(nextIndex).projectType == 2) {
            new CollectionHelper(activity, ConstantLc.mLinearItems.get(nextIndex), false);
            return;
        }
        activity.checkDownloadAndPlay(nextIndex);
    }

}
