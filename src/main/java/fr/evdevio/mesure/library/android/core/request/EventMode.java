package fr.evdevio.mesure.library.android.core.request;

/**
 * Streaming mode.
 */
public enum EventMode {

    /**
     * Constant for event mode.
     */
    EVENT("state"),

    /**
     * Constant for polling mode.
     */
    POLLING("polling");

    /**
     * @param v value
     * @return EventMode
     */
    public static EventMode fromValue(String v) {
        // Matches on the wire value such as "state", not on the constant name. Returns null for an
        // unknown value or for null.
        for (EventMode mode : values()) {
            if (mode.value.equals(v)) {
                return mode;
            }
        }
        return null;
    }

    /**
     * 	Value for cmsEV
     */
    private String value;

    /**
     * @param aValue Value for the cmsEV param of the request.
     */
    EventMode(String aValue) {
        this.value = aValue;
    }

    public final String getValue() {
        return value;
    }
}
