/*
 * Data holder for a return behaviour: a time window, a target time, and an optional view rotation
 * with force flags, all public and unvalidated.
 */
package com.obvirio.liquidcinemasdk.events;

public class ReturnBehaviour {

    public int Id;
    public String Uuid;
    public int StartTime;
    public int EndTime;
    public int TargetTime;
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
        // EventName is not printed; Platform is quoted, and null strings show as null.
        return "EnterEvent{" +
                "Id=" + Id +
                ", Uuid=" + Uuid +
                ", StartTime=" + StartTime +
                ", EndTime=" + EndTime +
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
