/*
 * Gives the host's closed-caption toggle text press feedback. On touch down it switches to the app
 * theme colour and a themed round background. On release or cancel it returns to the white colour
 * and white round background.
 */
package com.obvirio.liquidcinemasdk;

import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import com.liquidcinemavr.arte360daydream.R;

/** 按钮触摸监听器.*/
final class ButtonTouchListener2 implements View.OnTouchListener {
    /** 宿主媒体控制器.*/
    private MediaControllerBase host;
     ButtonTouchListener2(final MediaControllerBase newHost) {
        host = newHost;
    }
    @Override
    public boolean onTouch(final View arg0, final MotionEvent arg1) {
        switch (arg1.getAction()) {
            case MotionEvent.ACTION_DOWN:
                host.ccToggleText.setTextColor(
                        ContextCompat.getColor(host.activity,
                                R.color.theme_colour_app));
                host.ccToggleText.setBackgroundResource(R.drawable.btn_round_arte);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is grouped with up, so a gesture that leaves the view still restores the
            // normal look.
            case MotionEvent.ACTION_CANCEL:
                host.ccToggleText.setTextColor(
                        ContextCompat.getColor(host.activity,
                                R.color.white2));
                host.ccToggleText.setBackgroundResource(R.drawable.btn_round_white);
                host.ccToggleText.setBackgroundResource(R.drawable.btn_round_white);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's click handling still receives
        // it.
        return false;
    }
}
