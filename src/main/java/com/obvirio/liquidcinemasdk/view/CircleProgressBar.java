/*
 * Draws a determinate progress ring whose value is one float shared by setProgress,
 * animateProgress and onDraw. Each setter stores its value and calls invalidate, so the ring is
 * drawn again on the next frame. animateProgress drives setProgress from a ValueAnimator. Only one
 * animator is held at a time: it is cancelled before a new one starts and when the view leaves its
 * window.
 */
package com.obvirio.liquidcinemasdk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round download progress: a full ring in the track colour with an arc in the progress colour
 * over it, from the top, clockwise, for a progress of 0 to 100.
 */
public class CircleProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private ValueAnimator animator;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strokes are 3 dp converted to pixels with the display density; at density 2.0 they
        // are 6 px wide.
        float strokeWidth = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        // Gray with its alpha halved: 255 * 0.5 is 127.5, which rounds to 128.
        trackPaint.setColor(adjustAlpha(Color.GRAY, 0.5f));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // Round caps give the progress arc rounded ends.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.RED);
    }

    /**
     * The color with its alpha multiplied by factor (0 to 1).
     */
    public static int adjustAlpha(int color, float factor) {
        // Only the alpha channel is scaled and red, green and blue are kept; a factor of 0 gives a
        // fully transparent colour.
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public void setProgress(float progress) {
        // The value is stored as given and not clamped, so getCurrentProgress returns it as is;
        // only the drawn sweep is limited to 0..100.
        this.progress = progress;
        invalidate();
    }

    public float getCurrentProgress() {
        return progress;
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setTrackColor(int color) {
        trackPaint.setColor(color);
        invalidate();
    }

    /**
     * Moves the progress from one value to the other over a short animation.
     */
    public void animateProgress(float from, float to) {
        // Cancelling first keeps two animators from calling setProgress in turn.
        cancelAnimation();
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(500);
        // On each animation frame the interpolated float goes to setProgress, which stores it and
        // invalidates.
        animator.addUpdateListener(animation -> setProgress((float) animation.getAnimatedValue()));
        animator.start();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Draws the ring again.
     */
    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running animation so it no longer updates a detached view.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so half its width is inset on each side to keep the
        // ring inside the view; a 6 px stroke gives an inset of 3 px.
        float inset = trackPaint.getStrokeWidth() / 2;
        // The bounds use the full width and height inside the padding, so a view that is not
        // square draws an oval.
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, trackPaint);
        // Progress is clamped to 0..100, then scaled to degrees: 25 gives a 90-degree sweep, and
        // 150 gives a full 360.
        float sweep = 360f * Math.max(0f, Math.min(progress, 100f)) / 100f;
        // useCenter is false, so only the arc is stroked and no wedge to the centre is drawn.
        canvas.drawArc(bounds, -90f, sweep, false, progressPaint);
    }
}
