/*
 * Base class for the player screen's media controls. initViews finds each control in the activity
 * and applies a shared typeface. It also attaches listener objects, and some of them, such as the
 * seek bar and up-next listeners, forward events to the abstract callbacks a subclass implements.
 * The remaining methods show, hide, animate or update those views. initViews must run before
 * setPlayIcon, setCcOverlayColor, the seek and text setters and hideSeekAndTimeViews, because
 * these use their views without null checks.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvirio.liquidcinemasdk.view.ProgressWheel;
import com.liquidcinemavr.arte360daydream.R;

/**
 * 媒体控制器基类，提供统一的媒体控制界面初始化和通用控制逻辑。
 */
public abstract class MediaControllerBase {

    /**
     * The activity every view lookup in initViews runs against.
     */
    Activity activity;
    Placeholder helper;
    VideoActivityInterface videoInterface;
    boolean controlsShown = true;

    // ---- 视图引用 ----
    private RelativeLayout controlRoot;
    private ImageView playButton;
    private ImageView vrPlayButton;
    private RelativeLayout mediaControl;
    private TextView currentPosition;
    private SeekBar seekBar;
    private ProgressWheel progressWheel;
    private LinearLayout ccToggleLayout;
    private LinearLayout vrToggleLayout;
    private LinearLayout upNextLayout;
    private View ccOnOffView;
    private FrameLayout vrInsertLayout;
    private LinearLayout bottomControls;
    private RelativeLayout topControls;
    TextView ccToggleText;
    TextView upNextTitle;
    ImageView vrToggleIcon;
    LinearLayout rotateScreenLayout;
    /**
     * Created with the controller so initViews only has to attach it to the seek bar.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarChangeListener(this);

    /**
     * 初始化所有媒体控制视图并绑定事件监听器。
     */
    final void initViews() {
        ((ImageView) this.activity.findViewById(R.id.back_button))
                .setOnClickListener(new PrimaryButtonClickListener(this));
        // The progress wheel is looked up here. setProgressWheelVisible ignores calls while it is
        // null.
        this.progressWheel = (ProgressWheel) this.activity.findViewById(R.id.progress_wheel);
        FrameLayout rootLayout = (FrameLayout) this.activity.findViewById(R.id.root_layout);
        // The typeface is loaded once and cached in the static ConstantLc.tf, shared by later
        // controllers. It is applied to the whole root layout only when loading returned one.
        if (ConstantLc.tf == null) {
            ConstantLc.tf = this.videoInterface.loadTypeface();
        }
        if (ConstantLc.tf != null) {
            FileUtils.applyTypeface(rootLayout, ConstantLc.tf);
        }
        this.ccToggleLayout = (LinearLayout) this.activity.findViewById(R.id.ll_cc_toggle);
        this.vrToggleLayout = (LinearLayout) this.activity.findViewById(R.id.ll_vr_toggle);
        this.ccToggleText = (TextView) this.activity.findViewById(R.id.tv_cc_toggle);
        this.vrToggleIcon = (ImageView) this.activity.findViewById(R.id.tv_vr_toggle);
        this.ccOnOffView = this.activity.findViewById(R.id.view_cc_on_off);
        this.currentPosition = (TextView) this.activity.findViewById(R.id.tv_current_position);
        // Tablets never show the VR toggle.
        if (FileUtils.isTablet(this.activity) && this.vrToggleLayout != null) {
            this.vrToggleLayout.setVisibility(View.GONE);
        }
        this.bottomControls = (LinearLayout) this.activity.findViewById(R.id.ll_media_controller_bottom);
        this.topControls = (RelativeLayout) this.activity.findViewById(R.id.rl_media_controller_top);
        this.activity.findViewById(R.id.iv_vr_carboard);
        this.activity.findViewById(R.id.tv_vr_insert);
        this.vrInsertLayout = (FrameLayout) this.activity.findViewById(R.id.fl_insert_vr);
        this.vrPlayButton = (ImageView) this.activity.findViewById(R.id.iv_vr_play);
        this.vrPlayButton.setOnClickListener(new SecondaryButtonClickListener(this));
        // With false this only looks up and caches the control root without changing its
        // visibility, so setControlRootVisible has a view to act on.
        this.setControlRootHidden(false);
        this.seekBar = (SeekBar) this.activity.findViewById(R.id.seek_bar);
        this.mediaControl = (RelativeLayout) this.activity.findViewById(R.id.rl_media_control);
        // The control panel starts invisible; animateControls(true) fades it in later.
        this.mediaControl.setVisibility(View.INVISIBLE);
        this.ccToggleLayout.setOnClickListener(new TertiaryButtonClickListener(this));
        this.ccToggleLayout.setOnTouchListener(new ButtonTouchListener2(this));
        this.vrToggleLayout.setOnTouchListener(new ColorFilterTouchListener(this));
        this.vrToggleLayout.setOnClickListener(new ActionClickListener(this));
        this.seekBar.setOnSeekBarChangeListener(this.seekBarListener);
        this.playButton = (ImageView) this.activity.findViewById(R.id.play_button);
        this.playButton.setOnClickListener(new ActionClickListener2(this));
        this.rotateScreenLayout = (LinearLayout) this.activity.findViewById(R.id.ll_rotate_screen);
        // The rotate-screen prompt is optional in the layout, so its listener is attached only
        // when it exists.
        if (this.rotateScreenLayout != null) {
            this.rotateScreenLayout.setOnClickListener(new HideOverlayClickListener(this));
        }
        this.activity.findViewById(R.id.view_whitescreen);
        TextView upNextView = (TextView) this.activity.findViewById(R.id.tv_up_next);
        this.upNextTitle = (TextView) this.activity.findViewById(R.id.tv_up_next_title);
        this.upNextLayout = (LinearLayout) this.activity.findViewById(R.id.ll_upnext);
        this.upNextLayout.setOnClickListener(new UpNextClickListener(this));
        // The touch listener receives the "up next" text view so it can act on it while the layout
        // is touched.
        this.upNextLayout.setOnTouchListener(new TextHighlightListener(this, upNextView));
    }

    final void setControlRootHidden(boolean shouldHide) {
        // The root is looked up lazily on first use and reused afterwards.
        if (this.controlRoot == null) {
            this.controlRoot = (RelativeLayout) this.activity.findViewById(R.id.rl_media_control_root);
        }
        // Only hiding acts here; false leaves the current visibility as is.
        if (shouldHide) {
            this.controlRoot.setVisibility(View.GONE);
        }
    }

    final void setCcToggleVisible(boolean visible) {
        if (this.ccToggleLayout != null) {
            this.ccToggleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    final void setCcOverlayColor(boolean enabled) {
        if (enabled) {
            this.ccOnOffView.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.theme_colour_app));
        } else {
            this.ccOnOffView.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.gray));
        }
    }

    final void setPlayIcon(boolean isPlaying) {
        if (isPlaying) {
            this.playButton.setImageResource(R.drawable.video_play_selector);
        } else {
            this.playButton.setImageResource(R.drawable.video_pause_selector);
        }
    }

    final void setControlRootVisible(boolean visible) {
        if (this.controlRoot != null) {
            this.controlRoot.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    final void setProgressWheelVisible(boolean visible) {
        if (this.progressWheel != null) {
            this.progressWheel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Showing always restarts the fade-in and slides both bars in. Hiding is skipped while the
     * panel is already invisible, so repeated hide calls do not replay the exit animations. Only
     * mediaControl is null-checked; the top and bottom bars are assumed present whenever it is.
     */
    final void animateControls(boolean show) {
        if (show) {
            if (this.mediaControl != null) {
                this.mediaControl.startAnimation(AnimationUtils.loadAnimation(this.activity, android.R.anim.fade_in));
                this.mediaControl.setVisibility(View.VISIBLE);
                this.bottomControls.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.anim_enter_bottom));
                this.topControls.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.anim_enter_top));
            }
        } else if (this.mediaControl != null && this.mediaControl.getVisibility() != View.INVISIBLE) {
            this.mediaControl.startAnimation(AnimationUtils.loadAnimation(this.activity, android.R.anim.fade_out));
            this.mediaControl.setVisibility(View.INVISIBLE);
            this.bottomControls.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.anim_leave_bottom));
            this.topControls.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.anim_leave_top));
        }
    }

    final void hideSeekAndTimeViews() {
        this.seekBar.setVisibility(View.INVISIBLE);
        this.upNextLayout.setVisibility(View.INVISIBLE);
        this.currentPosition.setVisibility(View.INVISIBLE);
    }

    final void setSeekMax(int maxValue) {
        this.seekBar.setMax(maxValue);
    }

    final void setVrInsertVisible(boolean visible) {
        if (this.vrInsertLayout != null) {
            this.vrInsertLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    final void setRotateScreenVisible(boolean visible) {
        if (this.rotateScreenLayout != null) {
            this.rotateScreenLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Any state other than GONE, including INVISIBLE, counts as shown. DownloadResourcesTask uses
     * this to defer loading while the prompt is up.
     */
    final boolean isRotateScreenShown() {
        if (this.rotateScreenLayout == null) {
            return false;
        }
        return this.rotateScreenLayout.getVisibility() != View.GONE;
    }

    /**
     * Progress is in the same units as setSeekMax. TimeDisplayTask passes playback positions in
     * milliseconds.
     */
    final void setSeekProgress(int progress) {
        this.seekBar.setProgress(progress);
    }

    final void setCurrentPositionText(String text) {
        this.currentPosition.setText(text);
    }

    final void setUpNextTitleText(String text) {
        this.upNextTitle.setText(text);
    }

    public abstract void onRotateClicked();

    /**
     * Called by SeekBarChangeListener only for user-driven progress changes.
     */
    public abstract void onSeekChanged(int progress);

    /**
     * Called by SeekBarChangeListener when the user releases the seek bar.
     */
    public abstract void onSeekStopped();

    public abstract void playPauseVideo();

    public abstract void onPlayPauseClicked();

    public abstract void onCcToggled();

    public abstract void onVrToggled();

    public abstract boolean isVrMode();

    /**
     * Called by UpNextClickListener when the up-next layout is clicked.
     */
    public abstract void onUpNextClicked();

    public abstract void onBackPressed();
}
