// Stand-in for the Google VR SDK's GvrView (com.google.vr.sdk.base, a VR device layer that no
// registry serves): a GLSurfaceView that drives a StereoRenderer. It has no head tracking (the head
// pose stays the identity) and no distortion: it draws one eye over the whole view, or the left
// and right eyes side by side in stereo mode. A tap in stereo mode runs the cardboard trigger.
package com.google.vr.sdk.base;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GvrView extends GLSurfaceView {

    /** Callbacks of a renderer that draws each eye separately. */
    public interface StereoRenderer {
        void onNewFrame(HeadTransform headTransform);

        void onDrawEye(Eye eye);

        void onFinishFrame(Viewport viewport);

        void onSurfaceChanged(int width, int height);

        void onSurfaceCreated(EGLConfig config);

        void onRendererShutdown();
    }

    private volatile boolean stereoModeEnabled = true;
    private Runnable cardboardTriggerListener;

    public GvrView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
    }

    public GvrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
    }

    public void setRenderer(StereoRenderer renderer) {
        super.setRenderer(new EyeRenderer(renderer));
    }

    public void setStereoModeEnabled(boolean enabled) {
        stereoModeEnabled = enabled;
    }

    public boolean getStereoModeEnabled() {
        return stereoModeEnabled;
    }

    /** This stand-in has no transition view. */
    public void setTransitionViewEnabled(boolean enabled) {
    }

    /** Returns whether async reprojection is on: this stand-in has none. */
    public boolean setAsyncReprojectionEnabled(boolean enabled) {
        return false;
    }

    /** The head pose is always the identity, so there is no neck model. */
    public void setNeckModelEnabled(boolean enabled) {
    }

    /** The head pose is always the identity, so there is nothing to recenter. */
    public void recenterHeadTracker() {
    }

    /** This stand-in draws no close button. */
    public void setOnCloseButtonListener(Runnable listener) {
    }

    public void setOnCardboardTriggerListener(Runnable listener) {
        cardboardTriggerListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (stereoModeEnabled && cardboardTriggerListener != null
                && event.getActionMasked() == MotionEvent.ACTION_UP) {
            cardboardTriggerListener.run();
            return true;
        }
        return false;
    }

    /** Adapts a StereoRenderer to the GLSurfaceView renderer: new frame, each eye, finish. */
    private final class EyeRenderer implements GLSurfaceView.Renderer {
        private final StereoRenderer renderer;
        private final HeadTransform headTransform = new HeadTransform();
        private final Eye monocular = new Eye(Eye.Type.MONOCULAR);
        private final Eye left = new Eye(Eye.Type.LEFT);
        private final Eye right = new Eye(Eye.Type.RIGHT);
        private final Viewport fullViewport = new Viewport();

        EyeRenderer(StereoRenderer renderer) {
            this.renderer = renderer;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            renderer.onSurfaceCreated(config);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            fullViewport.setViewport(0, 0, width, height);
            monocular.getViewport().setViewport(0, 0, width, height);
            left.getViewport().setViewport(0, 0, width / 2, height);
            right.getViewport().setViewport(width / 2, 0, width - width / 2, height);
            renderer.onSurfaceChanged(width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            renderer.onNewFrame(headTransform);
            if (stereoModeEnabled) {
                drawEye(left);
                drawEye(right);
            } else {
                drawEye(monocular);
            }
            renderer.onFinishFrame(fullViewport);
        }

        private void drawEye(Eye eye) {
            eye.getViewport().setGLViewport();
            eye.getViewport().setGLScissor();
            renderer.onDrawEye(eye);
        }
    }
}
