/*
 * Lets a scale gesture mark the video view as zooming, except in stereo mode or with a flat
 * default projection.
 */
package com.obvirio.liquidcinemasdk;

import android.view.ScaleGestureDetector;

/** 缩放手势监听器.*/
public final class VideoScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    /** 视频视图.*/
    private VideoSurfaceView view;

    public VideoScaleListener(final VideoSurfaceView entryVideoView) {
        view = entryVideoView;
    }

    @Override
    public boolean onScaleBegin(final ScaleGestureDetector detector) {
        // Returning true accepts the gesture, so onScale calls follow.
        return true;
    }
    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        if (true == view.getStereoModeEnabled()
                || VideoType.VIDEO_FLAT == view.activity.renderer.defaultProjection) {
            return true;
        }
        // touchState becomes ZOOM even when the factor is exactly 1.0; returning false in that
        // case lets the detector keep accumulating the movement.
        view.touchState = TouchMode.ZOOM;
        float scale = detector.getScaleFactor();
        if (scale == 1.0) {
            return false;
        }
        return true;
    }
    @Override
    public void onScaleEnd(final ScaleGestureDetector detector) {
    }
}
