package fr.evdevio.mesure.library.android.core.auth;

import com.obvirio.liquidcinemasdk.ConstantLc;

import fr.evdevio.mesure.library.android.core.http.HttpClient;
import fr.evdevio.mesure.library.android.core.http.HttpResponse;
import fr.evdevio.mesure.library.android.internal.log.EstatLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Provides sessions.
 */
public class SessionCache {

    /**
     * Server time minus local time in milliseconds. It is added to request timestamps so they
     * follow the server clock.
     */
    private static final AtomicLong clockSkew = new AtomicLong();

    /** Auth configuration cache */
    private static final ConcurrentHashMap<CacheKey, AuthConfig> configs = new ConcurrentHashMap<>();

    /** SessionId cache */
    private static final ConcurrentHashMap<CacheKey, String> sessionIds = new ConcurrentHashMap<>();

    /**
     * Returns the cached session id for the tagger.
     * If none is cached, a new session is retrieved from the backend.
     *
     * @param taggerId Tagger id
     * @param serial   Tagger serial
     * @return New session id or existing session id
     */
    public static synchronized String getSessionId(int taggerId, String serial) {
        // Synchronized so concurrent callers for the same tagger and serial trigger at most one
        // fetch.
        String sessionId = peekSessionId(taggerId, serial);

        if (sessionId == null) {
            // Retrieve new sessionId
            fetchAuth(taggerId, serial);
            // fetchAuth always stores an entry for this key, so this second lookup normally finds
            // one.
            sessionId = peekSessionId(taggerId, serial);
        }

        return sessionId;
    }

    /**
     * Looks for a configuration in the cache for the same tagger, if not found
     * then gets a new authentication configuration
     *
     * @param taggerId Tagger id
     * @param serial   Tagger serial
     * @return the authentication configuration
     */
    public static synchronized AuthConfig getConfig(int taggerId, String serial) {
        // Synchronized for the same reason as getSessionId. Both caches are filled by one shared
        // fetch.
        AuthConfig config = peekConfig(taggerId, serial);

        if (config == null) {
            // Retrieve new Config
            fetchAuth(taggerId, serial);
            config = peekConfig(taggerId, serial);
        }

        return config;
    }

    /**
     * Queries the auth service and always stores a config and a session id for the key. On any
     * failure it stores defaults instead.
     */
    private static void fetchAuth(int taggerId, String serial) {
        EstatLogger.info(String.format(Locale.getDefault(), "retrieveAuthAndSession for tagger %d and serial %s", taggerId, serial));
        AuthResult result = null;

        try {
            // GET {authHost}/{serial}
            String url = ConstantLc.server(String.format("https://auth.tracking.example/%s", URLEncoder.encode(serial)));
            HttpResponse response = HttpClient.request(url, null, null);

            // A zero or negative expires means the response carried no timestamp, so the previous
            // skew is kept.
            if (response.expires > 0) {
                clockSkew.set(response.expires - System.currentTimeMillis());
            }
            // A 401 body is parsed as well, because it may still carry an access mode, host and
            // session id.
            if ((response.status == 200 || response.status == 401) && response.body != null) {
                try {
                    InputStream inputStream = (InputStream) response.body;
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                    StringBuilder stringBuilder = new StringBuilder();
                    char[] buffer = new char[4096];

                    for (; ; ) {
                        int rsz = inputStreamReader.read(buffer);
                        if (rsz < 0)
                            break;
                        stringBuilder.append(buffer, 0, rsz);
                    }

                    // Splitting on '|' and '=' turns "access=X|host=Y|cmsVI=Z" into six parts:
                    // key, value, key, value, key, value.
                    String[] parts = stringBuilder.toString().split("([\\|=])");

                    if (parts.length == 6 && parts[0].equalsIgnoreCase("access")
                            && parts[2].equalsIgnoreCase("host") && parts[4].equalsIgnoreCase("cmsVI")) {
                        // An unknown mode name makes valueOf throw IllegalArgumentException, which
                        // is caught below so the default configuration is stored.
                        AccessMode mode = AccessMode.valueOf(parts[1].toUpperCase(Locale.getDefault()));
                        String hostUrl = parts[3];
                        // Quotes around the session id are stripped.
                        String sessionId = parts[5].replace("\"", "");

                        AuthConfig authConfig = new AuthConfig(serial, mode, hostUrl);

                        result = AuthResult.create(authConfig, sessionId);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    ((InputStream) response.body).close();
                }
            }
        } catch (IOException | KeyManagementException | NoSuchAlgorithmException
                | IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }

        // if auth cannot be retrieved then use default configuration
        AuthConfig config;
        if (result == null || result.config == null) {
            // Any failure, including a malformed body, ends here with a full-access config.
            config = AuthConfig.createFull(serial);
        } else {
            config = result.config;
        }

        String sessionId;
        if (result == null || result.sessionId == null) {
            // Without a server session, a random long is used so that requests still carry an id.
            sessionId = String.valueOf(new Random().nextLong());
        } else {
            sessionId = result.sessionId;
        }

        configs.put(CacheKey.of(taggerId, serial), config);
        sessionIds.put(CacheKey.of(taggerId, serial), sessionId);
    }

    /**
     * Returns the clock skew.
     * @return The clockSkew
     */
    public static long getClockSkew() {
        return clockSkew.get();
    }

    /**
     * Remove sessions for the same tagger
     * and returns the one stored
     *
     * @return Session id
     */
    public static String removeSessionId(int taggerId, String serial) {
        return sessionIds.remove(CacheKey.of(taggerId, serial));
    }

    /**
     * Read session id
     *
     * @param taggerId Tagger id
     * @param serial   Tagger serial
     * @return Session id
     */
    public static String peekSessionId(int taggerId, String serial) {
        return sessionIds.get(CacheKey.of(taggerId, serial));
    }

    /**
     * Read config for tagger and serial
     *
     * @param taggerId Tagger id
     * @param serial   Tagger serial
     * @return Auth configuration
     */
    public static AuthConfig peekConfig(int taggerId, String serial) {
        return configs.get(CacheKey.of(taggerId, serial));
    }
}
