// Stand-in for the Google VR SDK's Eye (com.google.vr.sdk.base, not served by any registry): the
// type, viewport and a plain perspective projection of one eye.
package com.google.vr.sdk.base;

import android.opengl.Matrix;

public class Eye {

    /** Eye types, as the SDK numbers them. */
    public static abstract class Type {
        public static final int MONOCULAR = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
    }

    /** Vertical field of view of each eye, in degrees. */
    private static final float FIELD_OF_VIEW = 90.0f;

    private final int type;
    private final Viewport viewport = new Viewport();
    private final float[] perspective = new float[16];

    public Eye(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Viewport getViewport() {
        return viewport;
    }

    /** The projection matrix for this eye's viewport between the given clip planes. */
    public float[] getPerspective(float zNear, float zFar) {
        float aspect = viewport.height > 0 ? (float) viewport.width / viewport.height : 1.0f;
        // This uses a fixed 90° frustum, while the SDK uses the headset's field of view for each
        // eye.
        Matrix.perspectiveM(perspective, 0, FIELD_OF_VIEW, aspect, zNear, zFar);
        return perspective;
    }
}
