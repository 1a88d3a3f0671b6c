/*
 * One subtitle: its text, empty by default, shown from start to end.
 */
package com.obvirio.liquidcinemasdk.subtitle;

public final class Caption {
	public String text = "";
	public Timestamp start;
	public Timestamp end;
}
