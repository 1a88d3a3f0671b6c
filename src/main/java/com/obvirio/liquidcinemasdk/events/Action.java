/*
 * Plain data holder for one action with public mutable fields; unset fields keep Java defaults (0,
 * false, null), and nothing here validates them.
 */
package com.obvirio.liquidcinemasdk.events;

public class Action {

    /**
     * Four type codes, 0 to 3; this class declares them but never compares Type against them.
     */
    public static final int TYPE_JUMP = 0;
    public static final int TYPE_BACK = 1;
    public static final int TYPE_URL = 2;
    public static final int TYPE_FP = 3;
    public int Id;
    public String Uuid;
    public int Type;
    public String BranchID;
    public int BranchTime;
    public int FPMode;
    public float hRot;
    public float vRot;
    public boolean isForceHRot;
    public boolean isForceVRot;
    public boolean isEnabled;
    public String Platform;
    public String EventName;

    public boolean isSameTime;
    public boolean isPreviousTime;

    @Override
    public String toString() {
        // Lists a subset of the fields: Platform is quoted, other strings are not, and a null
        // string prints as null. EventName, isSameTime and isPreviousTime are left out.
        return "BackEvent{" +
                "Id=" + Id +
                ", Uuid=" + Uuid +
                ", Type=" + Type +
                ", BranchID=" + BranchID +
                ", BranchTime=" + BranchTime +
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
