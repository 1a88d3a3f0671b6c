// Stand-in for the Google VR SDK's HeadTransform (com.google.vr.sdk.base, not served by any
// registry): this stand-in tracks no head, so the head view is the identity matrix.
package com.google.vr.sdk.base;

import android.opengl.Matrix;

public class HeadTransform {

    public void getHeadView(float[] headView, int offset) {
        Matrix.setIdentityM(headView, offset);
    }
}
