/*
 * Stand-in for vimeo-networking's VimeoClient (com.vimeo.networking, which no registry serves):
 * one client per process, built from a Configuration. Its only request is the synchronous GET of
 * an API resource (fetchContentSync), sent with OkHttp/Retrofit to Configuration.baseUrl with the
 * account's bearer token. Account operations run locally: a configuration holds an access token
 * but no client credentials, so the OAuth grants fail through their callback, and logOut drops
 * the token.
 */
package com.vimeo.networking;

import com.vimeo.networking.callbacks.AuthCallback;
import com.vimeo.networking.logging.ClientLogger;
import com.vimeo.networking.model.VimeoAccount;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public final class VimeoClient {
    private static final String NO_CLIENT_CREDENTIALS =
            "The configuration has no client credentials for an OAuth grant";

    private static VimeoClient instance;

    private final VimeoService service;
    private VimeoAccount vimeoAccount;

    private interface VimeoService {
        @GET
        Call<Object> get(@Header("Authorization") String authorization,
                         @Header("Cache-Control") String cacheControl,
                         @Url String uri,
                         @QueryMap Map<String, String> query);
    }

    private VimeoClient(Configuration configuration) {
        this.vimeoAccount = new VimeoAccount(configuration.accessToken, null);
        ClientLogger.setLogProvider(configuration.logProvider);

        RetrofitClientBuilder clientBuilder = new RetrofitClientBuilder()
                .setReadTimeout(configuration.timeout, TimeUnit.SECONDS)
                .setConnectionTimeout(configuration.timeout, TimeUnit.SECONDS)
                .addNetworkInterceptors(configuration.networkInterceptors)
                .addInterceptors(configuration.interceptors);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(configuration.baseUrl)
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        this.service = retrofit.create(VimeoService.class);
    }

    public static void initialize(Configuration configuration) {
        instance = new VimeoClient(configuration);
    }

    public static VimeoClient getInstance() {
        if (instance == null) {
            throw new IllegalStateException("VimeoClient.initialize must be called first");
        }
        return instance;
    }

    public VimeoAccount getVimeoAccount() {
        return vimeoAccount;
    }

    public void authorizeWithClientCredentialsGrant(AuthCallback callback) {
        callback.failure(NO_CLIENT_CREDENTIALS);
    }

    public String getCodeGrantAuthorizationURI() {
        throw new IllegalStateException(NO_CLIENT_CREDENTIALS);
    }

    public void authenticateWithCodeGrant(String uri, AuthCallback callback) {
        callback.failure(NO_CLIENT_CREDENTIALS);
    }

    /** Drops the account's token; no request is sent. */
    public void logOut(AuthCallback callback) {
        vimeoAccount = new VimeoAccount(null, null);
        callback.success();
    }

    /**
     * GET {baseUrl}{uri} with the account's bearer token. query and fieldFilter become the
     * "query" and "fields" parameters, next to the refinement parameters. Returns null when the
     * request could not be made.
     */
    public Response<Object> fetchContentSync(String uri, CacheControl cacheControl, String query,
                                             Map<String, String> refinementMap, String fieldFilter) {
        Map<String, String> parameters = new HashMap<>();
        if (refinementMap != null) {
            parameters.putAll(refinementMap);
        }
        if (query != null && !query.isEmpty()) {
            parameters.put("query", query);
        }
        if (fieldFilter != null && !fieldFilter.isEmpty()) {
            parameters.put("fields", fieldFilter);
        }
        String token = vimeoAccount.getAccessToken();
        String authorization = token != null ? "Bearer " + token : null;
        String cacheHeader = cacheControl != null ? cacheControl.toString() : null;
        try {
            return service.get(authorization, cacheHeader, uri, parameters).execute();
        } catch (IOException e) {
            ClientLogger.e("fetchContentSync " + uri + " failed: " + e.getMessage(), e);
            return null;
        }
    }
}
