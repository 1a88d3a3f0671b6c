/*
 * Data holder for a camera rotation tween between StartTime and EndTime, with target rotations,
 * speeds and a curve type; its fields are public and unvalidated.
 */
package com.obvirio.liquidcinemasdk.events;

public class CameraTween {

    public int Id;
    public String Uuid;
    public int StartTime;
    public int EndTime;
    public float hRot;
    public float vRot;
    public float hRotSpeed;
    public float vRotSpeed;
    public int CurveType;
    public boolean isForced;
    public boolean isEnabled;
    public boolean isOnTimeline;
    public boolean isTrigger;
    public String EventName;
    public int Type;
    public boolean isEndSetPosition;
    public String Platform;
}
