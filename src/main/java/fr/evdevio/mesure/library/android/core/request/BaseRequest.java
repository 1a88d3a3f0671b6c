/*
 * Holds the query parameters of one measurement request and turns them into a GET URL. The
 * constructor copies tagger fields, device data from RequestQueue.auth and a creation timestamp
 * into params; addDeviceId and subclasses add further keys through putParam. buildUrl then adds
 * the network type and, for online requests, a skew-corrected timestamp before writing every key
 * in sorted order. params is the one map all these steps share, so buildUrl also changes the
 * request it is called on.
 */
package fr.evdevio.mesure.library.android.core.request;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.obvirio.liquidcinemasdk.ConstantLc;

import fr.evdevio.mesure.library.android.Tagger;
import fr.evdevio.mesure.library.android.internal.RequestQueue;
import fr.evdevio.mesure.library.android.core.auth.AuthConfig;
import fr.evdevio.mesure.library.android.core.util.UserIdProvider;
import fr.evdevio.mesure.library.android.internal.log.EstatLogger;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public abstract class BaseRequest implements Serializable {

    /**
     * A static field is never written during serialization, so the shared generator stays out of
     * saved requests.
     */
    private static transient Random random = new Random();

    /** Session from auth service */
    private String sessionId;

    /** Tagger unique id */
    private int taggerId;

    /** Customer serial identifier */
    private String serial;

    /** Custom data of the tagger */
    private String customData;

    /** Request parameters */
    private HashMap params;

    /** Timestamp when the request is created */
    private long timestamp;

    private boolean logEnabled;

    /** Offline request flag */
    private boolean offline;

    /**
     * Base request constructor
     *
     * @param tagger      Tagger data
     * @param logEnabled  Flag for log
     * @param isSavingRow Flag for offline request
     */
    public BaseRequest(Tagger tagger, boolean logEnabled, boolean isSavingRow) {
        this.taggerId = tagger.getId();
        this.serial = tagger.getSerial();
        this.customData = tagger.getCustomData();
        this.logEnabled = logEnabled;
        this.offline = isSavingRow;

        // Raw map whose values are all Strings, because each putParam overload accepts only String
        // values.
        HashMap map = new HashMap();
        // Get the size of the device screen
        Point point = RequestQueue.auth.getScreenSize();

        putParam("tag_type", "apps", map);
        putParam("tn", "android", map);
        putParam("scp", "32", map);
        putParam("scw", String.valueOf(point.x), map);
        putParam("sch", String.valueOf(point.y), map);
        // A fresh random int per request, drawn from the shared generator.
        putParam("n", String.valueOf(random.nextInt()), map);
        putParam("v", "5.14.0", map);
        putParam("uid", UserIdProvider.getUserId(RequestQueue.getContext()), map);
        putParam("crmid", customData, map);
        putParam("ds", String.valueOf(RequestQueue.auth.getDensity()), map);
        putParam("m_os", RequestQueue.auth.getOsName(), map);
        putParam("m_fw", Build.VERSION.RELEASE, map);
        // Level values are cut to their first 256 characters; for example, a 300-character level
        // keeps only characters 0 to 255.
        putParam("ml1", tagger.getNewLevel1(), 256, map);
        putParam("ml2", tagger.getNewLevel2(), 256, map);
        putParam("ml3", tagger.getNewLevel3(), 256, map);
        putParam("ml4", tagger.getNewLevel4(), 256, map);
        putParam("ml5", tagger.getNewLevel5(), 256, map);
        putParam("ml6", tagger.getNewLevel6(), 256, map);
        putParam("ml7", tagger.getNewLevel7(), 256, map);
        putParam("ml8", tagger.getNewLevel8(), 256, map);
        putParam("ml9", tagger.getNewLevel9(), 256, map);
        putParam("ml10", tagger.getNewLevel10(), 256, map);
        putParam("ml11", tagger.getNewLevel11(), 256, map);


        putParam("msCid", tagger.getMediaContentId(), 256, map);
        putParam("msDm", tagger.getMediaDiffMode(), 256, map);
        putParam("msCh", tagger.getMediaChannel(), 256, map);
        putParam("miCh", tagger.getNetMeasurement(), 256, map);

        // params is assigned only once the map is complete, which is why the calls above write
        // into the local map.
        this.params = map;

        // Create timestamp
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Add the Device id to params
     */
    public final void addDeviceId() {
        // The key is added only when the device id is non-null and non-empty; otherwise the log
        // line prints null.
        putParam("did", RequestQueue.auth.getDeviceId(), this.params);
        EstatLogger.debug("setup DID : " + params.get("did"));
    }

    /**
     * Whether this is a streaming request
     *
     * @return Streaming flag
     */
    public abstract boolean isStreaming();

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onStart() {
    }

    /**
     * @param authConfiguration Config with the base URL
     * @return Url with all parameters encoded in the query string
     */
    public String buildUrl(AuthConfig authConfiguration, String sessionId, long clockSkew) {
        // {baseUrl}{serial}?<param1>&<param2>&...&<paramN>
        StringBuilder stringBuilder = new StringBuilder();

        // Online requests always go to the fixed URL; only offline ones use the base URL stored in
        // the given configuration.
        String baseUrl = isOnline() ? ConstantLc.server("https://collect.tracking.example/m/web/") : authConfiguration.baseUrl;

        stringBuilder.append(baseUrl);
        stringBuilder.append(serial);
        stringBuilder.append("?");

        Context context = RequestQueue.getContext();

        // network type
        int mType = -1;

        // The network type stays -1 when there is no context or no active network, and -1 falls
        // through to Unknown below.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();

            if (info != null) {
                mType = info.getType();
            }
        }

        String networkType;

        // get current network type, either WIFI, WIMAX or mobile network
        switch (mType) {
            // Every mobile variant is reported as Gsm.
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                networkType = "Gsm";
                break;
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
                networkType = "Wifi";
                break;
            default:
                networkType = "Unknown";
                break;
        }

        // Written into the shared params, so each buildUrl call overwrites the value left by the
        // previous one.
        putParam("m_ntwk", networkType, params);

        if (isOnline()) {
            // Converts milliseconds to whole seconds after the skew correction; for example,
            // timestamp 10,500 with skew 2,000 gives (12,500) / 1000 = 12.
            putParam("ts", String.valueOf((timestamp + clockSkew) / 1000), params);
        }

        // A TreeMap sorts the keys alphabetically, so the same params always yield the same query
        // string.
        Map<String, String> treeMap = new TreeMap<>(params);

        int i = 0;
        for (String entry : treeMap.keySet()) {
            // The counter keeps the separator off the first pair, giving k1=v1&k2=v2 with no
            // leading ampersand.
            if (i > 0) {
                stringBuilder.append("&");
            }
            // Only values are URL-encoded; keys are written as they stand.
            stringBuilder.append(entry).append("=").append(URLEncoder.encode((String) params.get(entry)));
            i++;
        }

        return stringBuilder.toString();
    }

    /**
     * Leaves every field at its Java default; StreamingRequest's no-arg constructor reaches this
     * one.
     */
    public BaseRequest() {
    }

    private static void putParam(String key, String value, int length, HashMap map) {
        // Null or empty values are skipped, so an existing key keeps its earlier value rather than
        // being removed.
        if (value != null && !value.equals("")) {
            // Example: length 3 turns abcdef into abc, while any length of zero or below keeps the
            // whole value.
            map.put(key, length > 0 ? value.substring(0, Math.min(length, value.length())) : value);
        }
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setSessionId(String s) {
        this.sessionId = s;
    }

    /**
     * Used to put a param in params.
     */
    protected final void putParam(String key, String value, HashMap map) {
        // A length of -1 means the value is stored without truncation.
        putParam(key, value, -1, map);
    }

    public final String getSerial() {
        return serial;
    }

    public final boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * Returns the live map, so subclass writes go straight into this request.
     */
    protected final HashMap getParams() {
        return params;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final int getTaggerId() {
        return taggerId;
    }

    /**
     * Getter for the timestamp.
     */
    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * Online is the inverse of the isSavingRow flag passed to the constructor.
     */
    public final boolean isOnline() {
        return !offline;
    }
}
