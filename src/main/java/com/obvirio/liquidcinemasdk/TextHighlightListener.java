/*
 * Highlights a given text view together with the host's up-next title while pressed. On touch down
 * both get a theme-coloured glow and text colour. On touch up the glow is removed and both return
 * to the white colour.
 */
package com.obvirio.liquidcinemasdk;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.liquidcinemavr.arte360daydream.R;

/** 按钮触摸监听器.*/
final class TextHighlightListener implements View.OnTouchListener {
    /** 宿主媒体控制器.*/
    private MediaControllerBase host;
    /** 按钮文本.*/
    private TextView textView;

    TextHighlightListener(final MediaControllerBase newHost, final TextView newTextView) {
        host = newHost;
        textView = newTextView;
    }

    @Override
    public boolean onTouch(final View arg0, final MotionEvent arg1) {
        switch (arg1.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A shadow radius of 25 with offset (2, 1) produces the glow; colours are read
                // from the host activity's resources, so the host activity must be set.
                textView.setShadowLayer(0 + 25, 2, 1,
                        host.activity.getResources().getColor(R.color.theme_colour_app));
                host.upNextTitle.setShadowLayer(0 + 25, 2, 1,
                        host.activity.getResources().getColor(R.color.theme_colour_app));
                textView.setTextColor(
                        host.activity.getResources().getColor(R.color.theme_colour_app));
                host.upNextTitle.setTextColor(
                        host.activity.getResources().getColor(R.color.theme_colour_app));
                break;
            case MotionEvent.ACTION_UP:
                // A shadow radius of 0 removes the shadow layer. Only ACTION_UP restores the
                // normal look; ACTION_CANCEL falls to the default branch.
                textView.setShadowLayer(0 + 0, 0, 0, -16777216);
                host.upNextTitle.setShadowLayer(0 + 0, 0, 0, -16777216);
                textView.setTextColor(
                        host.activity.getResources().getColor(R.color.white2));
                host.upNextTitle.setTextColor(
                        host.activity.getResources().getColor(R.color.white2));
                break;
            default:
                break;
        }
        return false;
    }
}
