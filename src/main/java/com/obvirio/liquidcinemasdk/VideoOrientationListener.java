/*
 * Copies each sensor orientation angle into the activity's renderer. It sets the renderer's device
 * orientation to 3 for angles in ranges chosen by the view's dragging flag, and does nothing while
 * the renderer is null.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

/** 重新配置渲染时监听方向变化.*/
final class VideoOrientationListener extends OrientationEventListener {
    /** 视频视图.*/
    private VideoSurfaceView videoView;

    VideoOrientationListener(final VideoSurfaceView entryVideoView,
                             final Context context, final int rate) {
        super(context, SensorManager.SENSOR_DELAY_UI);
        videoView = entryVideoView;
    }

    @Override
    public void onOrientationChanged(final int orientation) {
        if (videoView.activity.renderer != null) {
            videoView.activity.renderer.angle = orientation;
            if (videoView.dragging) {
                // While dragging, angles above 5 and up to 175 are ignored; any other angle,
                // including -1, sets orientation 3 again.
                if (orientation > 5 && orientation <= 175) {
                    return;
                } else {
                    videoView.activity.renderer.setDeviceOrientation(3);
                    videoView.dragging = true;
                }
            } else {
                // When not dragging, angles above 185 up to 355, or negative ones such as the
                // unknown value -1, set orientation 3 and turn the dragging flag on.
                if (orientation > 185 && orientation <= 355 || orientation < 0) {
                    videoView.activity.renderer.setDeviceOrientation(3);
                    videoView.dragging = true;
                }
            }
        }
    }
}
