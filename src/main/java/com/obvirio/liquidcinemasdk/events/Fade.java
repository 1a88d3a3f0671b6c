/*
 * Data holder for a fade over a time window, from a start intensity and colour to an end intensity
 * and colour; the colours are plain strings that are never parsed here.
 */
package com.obvirio.liquidcinemasdk.events;

public class Fade {

    public int Id;
    public String Uuid;
    public int StartTime;
    public int EndTime;
    public float StartIntensity;
    public float EndIntensity;
    public String StartColour;
    public String EndColour;
    public int Type;
    public boolean isTrigger;
    public boolean isEnabled;
    public boolean isOnTimeline;
    public String EventName;
    public String Platform;
}
