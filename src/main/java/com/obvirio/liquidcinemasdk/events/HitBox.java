/*
 * Data holder for an interactive hit area: its placement and scale, its time window, and trigger
 * settings such as delay, duration, count and look-away duration. There is no logic here; ActionId
 * is a plain string.
 */
package com.obvirio.liquidcinemasdk.events;

public class HitBox {

	public int Id;
	public String EventName;
	public String Platform;
	public String Uuid;
	public int TriggerType;
	public String TriggerId;
	public int TriggerDelay;
	public int TriggerDuration;
	public int TriggerCount;
	public float LookAwayDuration;
	public int Type;
	public int StartTime;
	public int EndTime;
	public float hRot;
	public float vRot;
	public float zPos;
	public float ScaleX;
	public float ScaleY;
	public int InteractiveType;
	public String ActionId;
	public boolean isEnabled;
	public int EventDelay;
}
