/*
 * Stand-in for vimeo-networking's RetrofitClientBuilder (com.vimeo.networking, which no registry
 * serves): collects timeouts, cache and interceptors and builds an OkHttpClient from them.
 */
package com.vimeo.networking;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class RetrofitClientBuilder {
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

    public RetrofitClientBuilder setCache(Cache cache) {
        builder.cache(cache);
        return this;
    }

    public RetrofitClientBuilder setReadTimeout(long timeout, TimeUnit unit) {
        builder.readTimeout(timeout, unit);
        return this;
    }

    public RetrofitClientBuilder setConnectionTimeout(long timeout, TimeUnit unit) {
        builder.connectTimeout(timeout, unit);
        return this;
    }

    public RetrofitClientBuilder addInterceptor(Interceptor interceptor) {
        builder.addInterceptor(interceptor);
        return this;
    }

    public RetrofitClientBuilder addInterceptors(List<Interceptor> interceptors) {
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        return this;
    }

    public RetrofitClientBuilder addNetworkInterceptor(Interceptor interceptor) {
        builder.addNetworkInterceptor(interceptor);
        return this;
    }

    public RetrofitClientBuilder addNetworkInterceptors(List<Interceptor> interceptors) {
        for (Interceptor interceptor : interceptors) {
            builder.addNetworkInterceptor(interceptor);
        }
        return this;
    }

    /**
     * The library pins Vimeo's certificates here; this stand-in knows no pins, so it refuses
     * (callers only pin when Configuration.certPinningEnabled, which is false here).
     */
    public RetrofitClientBuilder pinCertificates() {
        throw new IllegalStateException("This stand-in has no certificate pins");
    }

    public OkHttpClient build() {
        return builder.build();
    }
}
