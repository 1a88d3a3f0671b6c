package com.google.android.gms.analytics.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds string parameters for an analytics action. {@link #a(String)} returns them with every key
 * prefixed.
 */
public final class c {
    private Map<String, String> a = new HashMap<>();
    
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_VIEW = "view";

    /**
     * Returns a copy of the parameters with the given prefix put in front of each key.
     * 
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
            // A null prefix becomes "null" through String.valueOf; for example, prefix "pr" and
            // key "nm" give "prnm". An empty key is stored under the prefix alone.
            normParams.put(key.length() != 0 ? prefixString.concat(key) : new String(prefixString), entry.getValue());
        }
        return normParams;
    }

    @Override
    public final String toString() {
        return a.toString();
    }
}
