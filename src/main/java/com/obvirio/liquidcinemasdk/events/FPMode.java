/*
 * Bundles a mode code with a view rotation and force flags, all set by one constructor.
 */
package com.obvirio.liquidcinemasdk.events;

public class FPMode {
    /**
     * Mode codes 0 to 2 for the FPMode field; the constructor accepts any int.
     */
    public final static int MODE_NONE = 0;
    public final static int MODE_CURRENT = 1;
    public final static int MODE_CUSTOM = 2;

    public int FPMode;
    public float hRot;
    public float vRot;
    public boolean isForceHRot;
    public boolean isForceVRot;

    public FPMode(int FPMode, float hRot, float vRot, boolean isForceHRot, boolean isForceVRot) {
        this.FPMode = FPMode;
        this.hRot = hRot;
        this.vRot = vRot;
        this.isForceHRot = isForceHRot;
        this.isForceVRot = isForceVRot;
    }
}
