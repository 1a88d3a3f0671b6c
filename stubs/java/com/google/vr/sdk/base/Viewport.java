// Stand-in for the Google VR SDK's Viewport (com.google.vr.sdk.base, not served by any registry):
// a rectangle in pixels that can be applied as the GL viewport and scissor.
package com.google.vr.sdk.base;

import android.opengl.GLES20;

public class Viewport {
    public int x;
    public int y;
    public int width;
    public int height;

    public void setViewport(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setGLViewport() {
        GLES20.glViewport(x, y, width, height);
    }

    public void setGLScissor() {
        GLES20.glScissor(x, y, width, height);
    }
}
