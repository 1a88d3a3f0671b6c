/*
 * Highlights text while a press is held. On touch-down it paints both side views and the
 * activity's countdown text in the theme colour. On touch-up it turns the side views back to
 * white, while the countdown stays in the theme colour.
 */
package com.obvirio.liquidcinemasdk;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.liquidcinemavr.arte360daydream.R;

final class ColorTouchListener implements View.OnTouchListener {
    private TextView leftView, rightView;
    private UpNextActivity activity;

    ColorTouchListener(UpNextActivity activity, TextView leftView, TextView rightView) {
        super();
        this.activity = activity;
        this.leftView = leftView;
        this.rightView = rightView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP match here, so moves and cancels leave the colours as
        // they are.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                leftView.setTextColor(FileUtils.getColorCompat(activity, R.color.theme_colour_app));
                activity.countdownText.setTextColor(FileUtils.getColorCompat(activity, R.color.theme_colour_app));
                rightView.setTextColor(FileUtils.getColorCompat(activity, R.color.theme_colour_app));
                break;
            case MotionEvent.ACTION_UP:
                leftView.setTextColor(FileUtils.getColorCompat(activity, R.color.white));
                activity.countdownText.setTextColor(FileUtils.getColorCompat(activity, R.color.theme_colour_app));
                rightView.setTextColor(FileUtils.getColorCompat(activity, R.color.white));
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling, including
        // its click listener, still runs after the colour change.
        return false;
    }
}
