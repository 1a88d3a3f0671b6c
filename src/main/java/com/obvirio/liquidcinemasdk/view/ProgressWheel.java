/*
 * Draws a fixed-length arc and works out its start angle from the system uptime on each draw, so
 * the spin keeps no animation state. onSizeChanged fits the largest centred square inside the
 * padding into the bounds. onDraw keeps asking for another frame while the view is visible.
 */
package com.obvirio.liquidcinemasdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate progress indicator: an arc that turns round while the view is shown.
 */
public class ProgressWheel extends View {

    /** Degrees the arc turns per second. */
    private static final float SPEED = 270.0f;
    /**
     * Length of the arc in degrees; only its start angle moves.
     */
    private static final float SWEEP = 90.0f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        // A 4 dp stroke converted to pixels.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the stroke is inset so the centred stroke stays inside the square.
        float inset = paint.getStrokeWidth() / 2;
        // The side of the largest square inside the padding, which keeps the arc circular in a
        // view that is not square.
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        // Centres that square: a width of 200, a height of 100 and no padding give a size of 100
        // and a left edge of 50.
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The angle grows by SPEED degrees per second of uptime and wraps at 360; at 2000 ms of
        // uptime it is 540 % 360 = 180.
        float start = (SystemClock.uptimeMillis() * SPEED / 1000) % 360;
        canvas.drawArc(bounds, start, SWEEP, false, paint);
        // Only a visible view asks for the next frame; once it is hidden the loop stops until the
        // view is drawn again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
