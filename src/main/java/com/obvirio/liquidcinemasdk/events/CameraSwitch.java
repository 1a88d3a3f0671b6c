/*
 * Plain data holder describing one camera switch: a target rotation or rotation offsets, a
 * rectangle, field-of-view settings, flat-film scale and distance, exclusion angles, and timing
 * flags. It has no methods, so every field keeps its Java default until something assigns it.
 */
package com.obvirio.liquidcinemasdk.events;

public class CameraSwitch {

    public int Id;
    public String Uuid;
    public String EventName;
    public boolean isRelative;
    public float hRotOffset;
    public float vRotOffset;
    public float hRot;
    public float vRot;
    public float Left;
    public float Top;
    public float Right;
    public float Bottom;
    public int FovType;
    public float Fov;
    public float FlatFilmScale;
    public float FlatFilmDistance;
    public boolean isForceVRot;
    public boolean isForceVR;
    public float ForcedCameraWindow;
    public int StartTime;
    public boolean isEnabled;
    public boolean  isOnTimeline;
    public boolean isTrigger;
    public boolean isHRotExclusion;
    public boolean isVRotExclusion;
    public float ExclusionHRot;
    public float ExclusionVRot;
    public int Type;
    public String Platform;
}
