/*
 * A GLSurfaceView renderer that draws nothing and exists to read the GPU renderer name once a GL
 * context is available. When the surface is created it logs the name and records it. The size and
 * frame callbacks are empty.
 */
package com.obvirio.liquidcinemasdk;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GpuInfoRenderer implements GLSurfaceView.Renderer {
    private DetailActivity activity;

    public GpuInfoRenderer(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // 7937 is GL_RENDERER (0x1F01). The value is stored both in preferences and in the static
        // VideoQualityUtils.GPU_NAME.
        Log.d("GL", "GL_RENDERER = " + gl.glGetString(7937));
        // Renderer callbacks run on the GL thread, so this preference write and the static
        // assignment below happen off the main thread.
        FileUtils.setStringPref(this.activity, "gpu_name", gl.glGetString(7937));
        VideoQualityUtils.GPU_NAME = gl.glGetString(7937);
    }

    /**
     * Left empty because nothing is ever drawn.
     */
    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
    }
}
