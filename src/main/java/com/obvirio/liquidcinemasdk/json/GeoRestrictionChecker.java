/*
 * Finds the device's country by fetching JSON from a detection URL, and stores the lowercased code
 * in CountryCodeStore. It then uses that stored code to decide whether a project's space-separated
 * blacklist and whitelist block it; each list holds country codes and group names. detectCountry
 * must run before isBlockedInCountry has any effect, because with no stored code every project is
 * allowed. fetchUrlContent does the HTTP GET, the two parse helpers read the code from differently
 * shaped responses, and matchesCountryGroup expands the group names de_fr, eur_de_fr, sat and all.
 */
package com.obvirio.liquidcinemasdk.json;

import android.text.TextUtils;
import android.util.Log;

import com.obvirio.liquidcinemasdk.ConstantLc;
import com.obvirio.liquidcinemasdk.data.LcProjectInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

/**
 * Detects the current country and checks projects against their geo-block lists
 */
public final class GeoRestrictionChecker {

    /**
     * Country groups read by matchesCountryGroup; entries are lowercase to match the lowercased
     * stored code.
     */
    private final static String[] DE_FR_COUNTRIES = { "bl", "cp", "cy", "de", "fr",
            "gf", "gp", "mf", "mq", "nc", "pf", "pm", "re", "tf", "wf", "yt" };
    // 16

    private final static String[] EUR_DE_FR_COUNTRIES = { "be", "bl", "ch", "cp",
            "cy", "de", "fr", "gf", "gp", "li", "lu", "mc", "mf", "mq", "nc",
            "pf", "pm", "re", "tf", "wf", "yt" };
    // 21

    private final static String[] SAT_COUNTRIES = { "ad", "at", "be", "bg", "bl",
            "ch", "cp", "cy", "cz", "de", "dk", "ee", "es", "fi", "fr", "gb", "gf",
            "gp", "gr", "hr", "hu", "ie", "is", "it", "li", "lt", "lu", "lv", "mc",
            "mf", "mq", "mt", "nc", "nl", "no", "pf", "pl", "pm", "pt", "re", "ro",
            "se", "si", "sk", "sm", "tf", "va", "wf", "yt" };
    // 49

    private static String parseCountryCode(String reponse) throws Exception {

        // Reads the countryCode string from the primary detection response; a malformed body or a
        // missing key is logged and gives null instead of an exception.
        try {

            JSONObject jsonObject = new JSONObject(reponse);

            return jsonObject.getString("countryCode");

        } catch (Exception e) {

            Log.e("GeoLocationHandler", "Parse JSON Error:" + e.getMessage());
            return null;

        }

    }

    private static String parseDataField(String reponse) throws Exception {

        // Same as parseCountryCode but reads the data field, which is the shape of the fallback
        // detection response.
        try {

            JSONObject jsonObject = new JSONObject(reponse);

            return jsonObject.getString("data");

        } catch (Exception e) {

            e.printStackTrace();
            Log.e("GeoLocationHandler", "Parse JSON Error:" + e.getMessage());

            return null;
        }

    }

    /**
     * Obtains the country code and saves it to the store
     */
    public static String detectCountry(boolean ignoreWebCache, String detectCountryUrl, String fallbackDetectCountryUrl) {
        String content;
        try {
            // With neither URL set there is nothing to fetch, and the stored code keeps its
            // current value.
            if( TextUtils.isEmpty(detectCountryUrl) && TextUtils.isEmpty(fallbackDetectCountryUrl)){
                return null;
            }

            String result = null;
            // The fallback URL is used only when the primary URL is empty, not when the primary
            // request or parse fails.
            if(!TextUtils.isEmpty(detectCountryUrl))
            {
                content = fetchUrlContent(detectCountryUrl, true);
                result = parseCountryCode(content);
                Log.e("test", "Country code: " + result);
                // Only a non-empty result replaces the stored code, so a failed detection keeps
                // any earlier one. The store gets the lowercased form while the caller gets the
                // raw one, e.g. DE is returned as DE and stored as de.
                if (result != null && !result.equals("")) {
                    CountryCodeStore.countryCode = result.toLowerCase();
                }
            }
            else{
                content = fetchUrlContent(fallbackDetectCountryUrl, true);
                result = parseDataField(content);
                Log.e("test", "Country code: " + result);
                if (result != null && !result.equals("")) {
                    CountryCodeStore.countryCode = result.toLowerCase();
                }
            }
            return result;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Get url contents, or null if the request does not succeed
     */
    private static String fetchUrlContent(String urlText, boolean disableCache) {
        String ret = null;
        URLConnection urlConn = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlText);
            urlConn = url.openConnection();
            // detectCountry always passes true here, so detection responses are never served from
            // a cache.
            if (disableCache)
                urlConn.setUseCaches(false);
            // Non-HTTP connections and any status other than 200 leave ret null.
            if (urlConn instanceof HttpURLConnection) {
                connection = (HttpURLConnection) urlConn;
                connection.setRequestProperty("User-Agent", ConstantLc.USER_AGENT);
                connection.setRequestProperty("accept", "application/json");
                int status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                    StringBuffer sb = new StringBuffer();
                    String line;
                    // Each line is joined back with a trailing newline, so the returned text ends
                    // in one.
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                        sb.append("\n");
                    }

                    ret = sb.toString();
                    return ret;
                }
            }

        } catch (Exception e) {
            // On any exception the connection, if one was opened, is disconnected and null is
            // returned.
            if (connection != null)
                try {
                    connection.disconnect();
                } catch (Exception e1) {
                }
        }
        return ret;
    }

    /**
     * Return true if current country is contained in country group (e.g. eur_de_fr)
     */
    private static boolean matchesCountryGroup(String countryGroup) {

        // With no known country every group counts as a match.
        if (CountryCodeStore.countryCode == null || CountryCodeStore.countryCode.equals("")) {
            return true;
        }

        if (countryGroup.equals("all")) {
            return true;
        }
        // E.g. with stored code at, de_fr and eur_de_fr return false and sat returns true; a group
        // name not listed here also returns false.
        if (countryGroup.equals("de_fr")) {
            for (int i = 0; i < DE_FR_COUNTRIES.length; i++) {
                if (CountryCodeStore.countryCode.equals(DE_FR_COUNTRIES[i]))
                    return true;
            }
        } else if (countryGroup.equals("eur_de_fr")) {
            for (int i = 0; i < EUR_DE_FR_COUNTRIES.length; i++) {
                if (CountryCodeStore.countryCode.equals(EUR_DE_FR_COUNTRIES[i]))
                    return true;
            }
        } else if (countryGroup.equals("sat")) {
            for (int i = 0; i < SAT_COUNTRIES.length; i++) {
                if (CountryCodeStore.countryCode.equals(SAT_COUNTRIES[i]))
                    return true;
            }
        }

        return false;
    }

    /**
     * Returns true if the current country should not be allowed to download this project.
     */
    public static boolean isBlockedInCountry(LcProjectInfo info) {
        try {
            // No lists at all, or no detected country, means the project is allowed.
            if ((info.geoBlockWhitelist == null && info.geoBlockBlacklist == null)) {
                return false;
            }
            if (CountryCodeStore.countryCode == null || CountryCodeStore.countryCode.equals("")) {
                return false;
            }

            // The blacklist is checked first, so a country named in both lists is blocked. Lists
            // are lowercased and split on single spaces; each token blocks as an exact code or as
            // a group name, so all blocks everywhere.
            if (info.geoBlockBlacklist != null && !info.geoBlockBlacklist.equals("")) {
                String blackList = info.geoBlockBlacklist.toLowerCase();
                String[] blackListCountries = blackList.split(" ");
                for (int i = 0; i < blackListCountries.length; i++) {
                    if (CountryCodeStore.countryCode.equals(blackListCountries[i])) {
                        return true;
                    }
                    if (matchesCountryGroup(blackListCountries[i])) {
                        return true;
                    }
                }
            }

             // A non-empty whitelist allows only what it names; e.g. stored de with whitelist FR
             // AT returns true (blocked), while EUR_DE_FR returns false because lowercased
             // eur_de_fr contains de.
             if (info.geoBlockWhitelist != null && !info.geoBlockWhitelist.equals("")) {
                String whiteList = info.geoBlockWhitelist.toLowerCase();
                String[] whiteListCountries = whiteList.split(" ");
                 for (int i = 0; i < whiteListCountries.length; i++) {
                     if (CountryCodeStore.countryCode.equals(whiteListCountries[i])) {
                         return false;
                     }
                     if (matchesCountryGroup(whiteListCountries[i])) {
                         return false;
                     }
                 }
                 return true;
             }
        } catch (Exception e) {
        }


        // Both lists empty, or any exception during the checks, falls through to allowed.
        return false;
    }
}
