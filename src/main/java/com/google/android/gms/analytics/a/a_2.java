package com.google.android.gms.analytics.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds string parameters for an analytics hit. {@link #a(String)} returns them with every key
 * prefixed.
 */
public final class a_2 {
    private Map<String, String> a = new HashMap<>();

    /**
     * Returns a copy of the parameters with the given prefix put in front of each key.
     * @param prefix The prefix for every key.
     * @return The prefixed parameters.
     */
    public final Map<String, String> a(String prefix) {
        // Builds a new map on each call, so a caller who changes the result does not change the
        // stored parameters.
        Map<String, String> normParams = new HashMap<>();
        for (Map.Entry<String, String> entry : a.entrySet()) {
            String prefixString = String.valueOf(prefix);
            String key = String.valueOf((String) entry.getKey());
            // A null prefix becomes the text "null" through String.valueOf, so (null, "cd") gives
            // "nullcd". An empty key is stored under the bare prefix.
            normParams.put(key.length() != 0 ? prefixString.concat(key) : new String(prefixString), entry.getValue());
        }
        return normParams;
    }

    @Override /* java.lang.Object */
    public final String toString() {
        return a.toString();
    }
}
