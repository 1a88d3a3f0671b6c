package com.obvirio.liquidcinemasdk.subtitle;

/**
 * A point in time of a subtitle file, kept in milliseconds.
 */
public final class Timestamp {
	public int millis;

	/**
	 * Reads an SRT time such as "01:02:03,456" (a '.' before the milliseconds is accepted too).
	 */
	public Timestamp(String value) {
		// "01:02:03.456" becomes the parts 01, 02, 03 and 456.
		String[] parts = value.trim().replace('.', ',').split("[:,]");
		int hours = Integer.parseInt(parts[0].trim());
		int minutes = Integer.parseInt(parts[1].trim());
		int seconds = Integer.parseInt(parts[2].trim());
		int ms = parts.length > 3 ? Integer.parseInt(parts[3].trim()) : 0;
		// "01:02:03,456" gives ((1*60+2)*60+3)*1000+456 = 3723456.
		millis = ((hours * 60 + minutes) * 60 + seconds) * 1000 + ms;
	}

	/**
	 * The SRT form of this time, for example "01:02:03,456".
	 */
	public String toSrtTime() {
		// Hours are not wrapped, so 100 hours print as "100:00:00,000".
		return String.format(java.util.Locale.US, "%02d:%02d:%02d,%03d",
				millis / 3600000, millis / 60000 % 60, millis / 1000 % 60, millis % 1000);
	}
}
