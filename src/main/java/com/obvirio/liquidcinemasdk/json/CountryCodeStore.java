/*
 * Static holder for the project type names, a parse error code and the detected country code.
 */
package com.obvirio.liquidcinemasdk.json;

public final class CountryCodeStore {
    public static final String PROJECT_TYPE_VIMEO = "vimeo";
    public static final String PROJECT_TYPE_LIVE = "live";
    public static final String PROJECT_TYPE_DEFAULT = "default";

    /**
     * Set only to a lowercased non-empty value by GeoRestrictionChecker.detectCountry and null
     * until then; the geo checks treat null as unknown.
     */
    protected static String countryCode = null;

    public static int PARSE_JSON_ERROR_CODE = 0;
}
