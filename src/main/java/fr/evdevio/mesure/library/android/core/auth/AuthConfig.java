package fr.evdevio.mesure.library.android.core.auth;

import com.obvirio.liquidcinemasdk.ConstantLc;

/**
 * Authentication configuration for event posting.
 */
public class AuthConfig {

    /** Base API Url */
    public String baseUrl;

    /** Secure host for posting */
    public boolean secure;

    /** Set once markUsed() has been called */
    private boolean used;

    /** Access mode returned by the auth service */
    private AccessMode mode;

    /**
     * Creates a configuration that starts unused and not secure.
     */
    public AuthConfig(String baseUrl, AccessMode mode, String hostUrl) {
        this(baseUrl, mode, hostUrl, false);
    }

    private AuthConfig(String baseUrl, AccessMode mode, String hostUrl, boolean used) {
        this.mode = mode;
        this.baseUrl = hostUrl;
        this.secure = used;
        this.used = false;
    }

    /**
     * Fallback used when the auth service gives no usable answer. The trailing true makes the
     * result secure, so streaming requests switch to the stream host.
     */
    public static AuthConfig createFull(String hostUrl) {
        return new AuthConfig(hostUrl, AccessMode.FULL, ConstantLc.server("https://profile.tracking.example/m/web/"), true);
    }

    /**
     * Validity is decided by the access mode and depends on whether markUsed() has been called.
     */
    public final boolean isValid() {
        return this.mode.isValid(this.used);
    }

    public final void markUsed() {
        this.used = true;
    }
}
