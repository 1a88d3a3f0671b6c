/*
 * Tints the host's VR toggle icon while it is touched. It turns red on press. On release or cancel
 * it stays red if the host reports VR mode and turns white otherwise.
 */
package com.obvirio.liquidcinemasdk;

import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import com.liquidcinemavr.arte360daydream.R;

/** 切换VR按钮触摸监听器.*/
final class ColorFilterTouchListener implements View.OnTouchListener {
    /** 宿主媒体控制器.*/
    private MediaControllerBase host;
     ColorFilterTouchListener(final MediaControllerBase newHost) {
        host = newHost;
    }
    @Override
    public boolean onTouch(final View arg0, final MotionEvent arg1) {
        switch (arg1.getAction()) {
            case MotionEvent.ACTION_DOWN:
                host.vrToggleIcon.setColorFilter(ContextCompat.getColor(host.activity,
                        R.color.Red));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Red only stays after release when isVrMode is true; otherwise the press tint is
                // cleared to white.
                if (!host.isVrMode()) {
                    host.vrToggleIcon.setColorFilter(ContextCompat.getColor(host.activity,
                            R.color.white));
                } else {
                    host.vrToggleIcon.setColorFilter(ContextCompat.getColor(host.activity,
                            R.color.Red));
                }
                break;
            default:
                break;
        }
        // Returning false lets the view's own handling, including clicks, still process the event.
        return false;
    }
}
