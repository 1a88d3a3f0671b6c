/*
 * Streaming variant of the base request. Its constructor adds the tag's positions, player state,
 * duration, levels and event mode. buildUrl chooses which base URL the shared AuthConfig exposes
 * for the length of one call, and onStart re-stamps the request as a stop event and raises its
 * retry count. In COMPACT sending mode the stored state is always PLAY, and a tt key marks the
 * request as offline or online.
 */
package fr.evdevio.mesure.library.android.core.request;

import com.obvirio.liquidcinemasdk.ConstantLc;

import fr.evdevio.mesure.library.android.PlayerState;
import fr.evdevio.mesure.library.android.SendingMode;
import fr.evdevio.mesure.library.android.internal.RequestQueue;
import fr.evdevio.mesure.library.android.core.auth.AuthConfig;
import fr.evdevio.mesure.library.android.internal.tagger.StreamingTagImpl;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

public final class StreamingRequest extends BaseRequest {

    /** Streaming Mode */
    private SendingMode mode;

    public StreamingRequest() {
    }

    /**
     * Constructor for StreamingRequest.
     *
     * @param tag         Streaming tag
     * @param playState   Player state
     * @param eventMode   Event mode
     * @param offline     Offline flag
     * @param sendingMode Sending mode
     */
    public StreamingRequest(StreamingTagImpl tag, PlayerState playState, EventMode eventMode,
                            boolean offline, SendingMode sendingMode) {
        // The log flag comes from the player state, and the offline flag selects online or offline
        // behavior in the base class.
        super(tag, playState.isLogEnabled(), offline);

        this.mode = sendingMode;
        HashMap params = getParams();

        putParam("dom", tag.getMediaProvider(), params);
        // Numeric fields go through String.valueOf, so they are never empty and putParam always
        // stores them.
        putParam("cmsPO", String.valueOf(tag.getCurrentPosition()), params);
        putParam("cmsOP", String.valueOf(tag.getPreviousPosition()), params);
        // In COMPACT mode the given playState is ignored and PLAY is stored instead.
        putParam("cmsPS", sendingMode == SendingMode.COMPACT ? String.valueOf(PlayerState.PLAY.getValue()) : String.valueOf(playState.getValue()), params);
        putParam("cmsMV", String.valueOf("5.3"), params);
        putParam("cmsME", tag.getMediaUrl(), params);
        putParam("cmsDU", String.valueOf(tag.getMediaLength()), params);
        putParam("cmsPL", RequestQueue.auth.getOsName(), params);
        putParam("cmsEV", eventMode.getValue(), params);
        putParam("cmsSN", tag.getMediaName(), params);
        putParam("cmsS1", tag.getLevel1(), params);
        putParam("cmsS2", tag.getLevel2(), params);
        putParam("cmsS3", tag.getLevel3(), params);
        putParam("cmsS4", tag.getLevel4(), params);
        putParam("cmsS5", tag.getLevel5(), params);
        putParam("cmsGR", tag.getMediaGenre(), params);
        putParam("cmsSD", String.valueOf(tag.getMediaVolume()), params);

        if (sendingMode == SendingMode.COMPACT) {
            // Set only in COMPACT mode: c for offline requests, d for online ones.
            putParam("tt", offline ? "c" : "d", params);
        }
    }

    @Override
    public final String buildUrl(AuthConfig authConfiguration, String sessionId, long clockSkew) {
        // The config object is shared, so its own base URL is put back once this URL is built.
        String configuredUrl = authConfiguration.baseUrl;
        // createFull sets secure to true, so the default configuration takes this fixed URL.
        if (authConfiguration.secure) {
            authConfiguration.baseUrl = ConstantLc.server("https://stream.tracking.example/m/web/");
        }
        // Checked after the secure branch, so an offline COMPACT request uses this URL even when
        // secure is set.
        if (mode == SendingMode.COMPACT && !isOnline()) {
            authConfiguration.baseUrl = ConstantLc.server("https://collect.tracking.example/m/web/");
        }
        // The session id is encoded here and encoded again by the base buildUrl, so a space
        // becomes + and then %2B in the URL.
        putParam("cmsVI", URLEncoder.encode(sessionId), getParams());
        // The base class reads authConfiguration.baseUrl only for offline requests, so the
        // overrides above matter only then.
        String url = super.buildUrl(authConfiguration, URLEncoder.encode(sessionId), clockSkew);
        // Puts back the configuration's own URL, so later requests sharing this config see it
        // unchanged.
        authConfiguration.baseUrl = configuredUrl;
        return url;
    }

    /**
     * Set retry count
     *
     * @param value Retry count value
     */
    public final void setRetryCount(int value) {
        // Overwrites any earlier count, because putParam replaces the existing cmsRK value.
        putParam("cmsRK", String.valueOf(value), getParams());
    }

    @Override
    public final boolean isStreaming() {
        return true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        HashMap params = getParams();
        // The timestamp is re-stamped with the current time, so a later online buildUrl reports
        // the moment of this call, not the moment of construction.
        long timestamp = System.currentTimeMillis();
        setTimestamp(timestamp);
        // From here on the request reports STOP, whatever state it was built with.
        putParam("cmsPS", String.valueOf(PlayerState.STOP.getValue()), params);
        String retryKey = (String) getParams().get("cmsRK");
        if (retryKey != null) {
            // Integer.valueOf never returns null, so each onStart call adds one, for example 2
            // becomes 3; a non-numeric value throws NumberFormatException.
            Integer retryCount = Integer.valueOf(retryKey);
            if (retryCount != null) {
                putParam("cmsRK", String.valueOf(retryCount + 1), params);
            }
        }

    }

    /**
     * Player state stored in the request
     */
    public final PlayerState getPlayState() {
        HashMap params = getParams();
        // Parses the stored cmsPS string back into an int before looking up the PlayerState.
        return PlayerState.fromValue(Integer.valueOf((String) params.get("cmsPS")));
    }

    @Override
    public final String toString() {
        // Reads every value back from params, so the output reflects any changes made by onStart,
        // setRetryCount, addDeviceId or buildUrl.
        HashMap params = getParams();
        return String.format(Locale.getDefault(),
                "StreamingRequest Event( %s ) Type( %s ) Serial( %s ) Levels( %s / %s / %s / %s / %s ) Positions ( %s -> %s ) Device ID ( %s )",
                PlayerState.fromValue(Integer.valueOf((String) params.get("cmsPS"))).name(),
                EventMode.fromValue((String) params.get("cmsEV")).name(),
                getSerial(), params.get("cmsS1"), params.get("cmsS2"), params.get("cmsS3"),
                params.get("cmsS4"), params.get("cmsS5"),
                params.get("cmsOP"), params.get("cmsPO"), params.get("did"));
    }
}
