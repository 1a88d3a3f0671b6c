/*
 * Plain data holder for one back-button behaviour: its type, time window, branch target and
 * optional view rotation. All fields are public and mutable, with no validation.
 */
package com.obvirio.liquidcinemasdk.events;

public class BackButtonBehaviour {

    /**
     * Codes 0 to 2 declared for use with Type; nothing here makes sure Type holds one of them.
     */
    public static final int TYPE_BACK = 0;
    public static final int TYPE_CUSTOM = 1;
    public static final int TYPE_RETURN_BEHAVIOUR = 2;
    public int Id;
    public String Uuid;
    public int Type;
    public int TargetTime;
    public int StartTime;
    public int EndTime;
    public String BranchId;
    public int FPMode;
    public float hRot;
    public float vRot;
    public boolean isForceHRot;
    public boolean isForceVRot;
    public boolean isEnabled;
    public String Platform;
    public String EventName;

    @Override
    public String toString() {
        // EventName is not part of this string; Platform is quoted, and null strings print as
        // null.
        return "BackEvent{" +
                "Id=" + Id +
                ", Uuid=" + Uuid +
                ", StartTime=" + StartTime +
                ", EndTime=" + EndTime +
                ", Type=" + Type +
                ", BranchId=" + BranchId +
                ", TargetTime=" + TargetTime +
                ", FPMode=" + FPMode +
                ", hRot=" + hRot +
                ", vRot=" + vRot +
                ", isForceHRot=" + isForceHRot +
                ", isForceVRot=" + isForceVRot +
                ", isEnabled=" + isEnabled +
                ", Platform='" + Platform + '\'' +
                ", isEnabled=" + isEnabled +
                '}';
    }
}
