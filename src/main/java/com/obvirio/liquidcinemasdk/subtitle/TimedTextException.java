/*
 * Timed text parsing failure whose localized message is always null.
 */
package com.obvirio.liquidcinemasdk.subtitle;

public final class TimedTextException extends Exception {
	@Override
	public final String getLocalizedMessage() {
		return null;
	}
}
