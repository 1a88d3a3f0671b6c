/*
 * Pairs an Overlay with its file name and bitmap file; toString nests the overlay's own string.
 */
package com.obvirio.liquidcinemasdk.events;

public class OverlayHolder {

	public Overlay overlay;
	public String fileName;
	public String bitmapOverlayFile;

	@Override
	public String toString() {
		return "OverlayHolder{" +
				"overlay=" + overlay +
				", fileName='" + fileName + '\'' +
				", bitmapOverlayFile='" + bitmapOverlayFile + '\'' +
				'}';
	}
}
