/*
 * Turns touches on the GVR view into camera drags for the native renderer and manages the gesture,
 * scale and orientation detectors attached to it. VideoActivityAbs calls setActivity during setup,
 * enableInput in onStart, disableInput in onStop and destroy in onDestroy. A touch-down enters
 * drag mode, each move outside stereo mode sends half the inverted delta to MainJNI.dragCamera,
 * and lifting a pointer ends the drag.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;

import com.google.vr.sdk.base.GvrView;

public class VideoSurfaceView extends GvrView {

    private static float defaultScale = 0.5f;

    private ScaleGestureDetector scaleDetector = null;
    private GestureDetector gestureDetector = null;

    private OrientationEventListener orientationListener = null;

    /**
     * Set by setActivity. onTouchEvent reads its renderer, so it must be set before the first drag
     * move.
     */
    VideoActivityAbs activity;

    boolean dragging = false;

    /**
     * Holds only TouchMode.NONE or TouchMode.DRAG. ACTION_DOWN moves it from NONE to DRAG, and UP
     * or POINTER_UP returns it to NONE.
     */
    int touchState = TouchMode.NONE;

    /**
     * Position of the previous event in the drag. Each move resets it, so each delta is measured
     * from the last event and not from the first touch.
     */
    float touchDownX;
    float touchDownY;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Requests an OpenGL ES 2 rendering context.
        setEGLContextClientVersion(2);
    }

    /**
     * Sets the activity that owns this view.
     *
     * @param activity the owning activity
     */
    protected final void setActivity(VideoActivityAbs activity) {
        this.activity = activity;
    }

    /**
     * Initialize gesture detectors and enable them.
     */
    protected final void enableInput() {
        initGestureDetectors();
    }

    /**
     * Release gesture detectors.
     */
    protected final void disableInput() {
        releaseGestureDetectors();
    }

    /**
     * Initialize gesture detectors.
     */
    protected final void initGestureDetectors() {
        // Each call builds new detectors and replaces any earlier ones. The listeners receive this
        // view.
        scaleDetector = new ScaleGestureDetector(getContext(), new VideoScaleListener(this));
        gestureDetector = new GestureDetector(getContext(), new VideoGestureListener(this));

        orientationListener = new VideoOrientationListener(this, getContext(), SensorManager.SENSOR_DELAY_UI);
        // The listener is enabled at UI sensor rate, and only on devices that can report
        // orientation.
        if (true == orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    /**
     * Release gesture detectors.
     */
    protected final void releaseGestureDetectors() {
        if (null != orientationListener) {
            // Disabled before being dropped, so it stops receiving sensor updates. Because of the
            // null check, a second release does nothing.
            orientationListener.disable();
        }

        orientationListener = null;
        scaleDetector = null;
        gestureDetector = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // GvrView sees every event first, and the return value comes only from the handling below.
        super.onTouchEvent(event);

        try {
            // The scale detector gets the event only when the gesture detector did not consume it.
            if (false == gestureDetector.onTouchEvent(event)) {
                if (null != scaleDetector) {
                    scaleDetector.onTouchEvent(event);
                }
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A second ACTION_DOWN during a drag keeps the existing start point.
                    if (TouchMode.NONE == touchState) {
                        touchState = TouchMode.DRAG;

                        touchDownX = event.getX();
                        touchDownY = event.getY();
                    }
                    invalidate();
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // If this is in non-VR preview mode, activate movement
                    if (true != getStereoModeEnabled() && TouchMode.DRAG == touchState) {
                        float x = event.getX();
                        float y = event.getY();
                        RendererBase r = activity.renderer;
                        float dx = x - touchDownX;
                        float dy = y - touchDownY;

                        // Rotate the drag delta by a fixed rotation of 0, invert it and halve it.
                       	float sentinel = 0;
                       	// With a rotation of 0, cos is 1 and sin is 0, so a delta of (10, -4)
                       	// becomes (-10, 4), and halving gives (-5, 2).
                       	float cosSent = (float)Math.cos(sentinel);
                       	float sinSent = (float)Math.sin(sentinel);

                       	float xAdj = -(dx * cosSent - dy * sinSent);
                       	float yAdj = -(dx * sinSent + dy * cosSent);

                       	xAdj *= 0.5f;
                       	yAdj *= 0.5f;

                        Log.e("VideoRenderer", String.format("Delta : (%.2f, %.2f), mScreenRotation: %.1f, rotation : %.1f,  Corrected Delta : (%.2f, %.2f)", dx, dy, r.angle, sentinel, xAdj, yAdj));
                        // Moves the native camera through the renderer's nativeHandle, then moves
                        // the reference point to this event.
                        MainJNI.dragCamera(r.nativeHandle, xAdj, yAdj);
                        touchDownX = x;
                        touchDownY = y;
                        invalidate();
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    // Lifting a pointer ends the drag, and the next ACTION_DOWN starts a new one.
                    touchState = TouchMode.NONE;
                    invalidate();
                    return true;
            } // switch (event.getAction()).
        }
        catch (Exception ex) {
            // An error from a detector or a native call is logged, and the event is reported
            // unhandled.
            Log.e("VideoSurfaceView", "onTouchEvent error: " + ex.getMessage());
        }

        // Reached for other actions and for moves outside drag mode or in stereo mode.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Call this when the activity is destroyed to free memory used by this class.
     */
    public final void destroy() {
        // Frees the drawing cache and the detectors. VideoActivityAbs nulls its reference to the
        // view right after this call.
        destroyDrawingCache();
        releaseGestureDetectors();
    }
}//--- VideoSurfaceView class.
