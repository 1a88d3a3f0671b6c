/*
 * Turns gestures on the video view into activity calls. A long press recentres the controller, and
 * a confirmed single tap is forwarded with the view's recorded touch-down position.
 */
package com.obvirio.liquidcinemasdk;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** 视频视图的手势监听器.*/
final class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

    private VideoSurfaceView view = null;
    /** 视频视图实例.*/
    VideoGestureListener(final VideoSurfaceView newVideoView) {
        view = newVideoView;
    }

    @Override
    public boolean onFling(final MotionEvent event1, final MotionEvent event2, final float finalX,
                           final float finalY) {
        // Returning false leaves flings unhandled by this listener.
        return false;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
        if (view.activity != null) {
            view.activity.onControllerRecentered();
        }
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e) {
        // Coordinates come from the view's touchDownX and touchDownY, not from the event, so the
        // view must record them on touch down.
        Log.e(VideoSurfaceView.class.getSimpleName(), "onSingleTapConfirmed: X: "
                + view.touchDownX + " Y: " + view.touchDownY);
        if (view.activity != null) {
            view.activity.handleTap(view.touchDownX, view.touchDownY);
        }
        return true;
    }
}
