/*
 * Stand-in for vimeo-networking's Configuration (com.vimeo.networking, which no registry serves):
 * the settings a VimeoClient and its HTTP client are built with.
 */
package com.vimeo.networking;

import com.vimeo.networking.logging.LogProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;

public final class Configuration {
    /**
     * The Java system property that points the Vimeo API at another server: the same one that
     * points the app's own server URLs at the stand-in server (for example
     * -Dcontent.server=http://127.0.0.1:8080). Requests use absolute paths such as
     * /me/videos/{id}, so only the scheme, host and port of the value count.
     */
    public static final String BASE_URL_PROPERTY = "content.server";
    public static final String DEFAULT_BASE_URL = "https://api.vimeo.com/";

    /** Read from {@link #BASE_URL_PROPERTY} when the configuration is built. */
    public final String baseUrl;
    public final String accessToken;
    /** Connection and read timeout, in seconds. */
    public final int timeout;
    /** This stand-in knows no certificate pins, so pinning is off. */
    public final boolean certPinningEnabled;
    public final List<Interceptor> networkInterceptors;
    public final List<Interceptor> interceptors;
    public final LogProvider logProvider;

    private Configuration(Builder builder) {
        baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        accessToken = builder.accessToken;
        timeout = 60;
        certPinningEnabled = false;
        networkInterceptors = Collections.unmodifiableList(new ArrayList<Interceptor>());
        interceptors = Collections.unmodifiableList(new ArrayList<Interceptor>());
        logProvider = builder.logProvider;
    }

    public static final class Builder {
        private final String accessToken;
        private LogProvider logProvider;

        /** A configuration that authenticates with this access token (may be null). */
        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder setLogProvider(LogProvider logProvider) {
            this.logProvider = logProvider;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
