package com.obvirio.liquidcinemasdk.json

import com.vimeo.networking.Configuration
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the configuration's access token as a bearer Authorization header to requests that carry
 * none.
 */
class VimeoAuthHeaderInterceptor(private val configuration: Configuration) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A header the caller set is kept, and nothing is added without a token, so a bare "Bearer
        // " is never sent.
        if (request.header("Authorization") != null || configuration.accessToken.isNullOrEmpty()) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder()
                .header("Authorization", "Bearer " + configuration.accessToken)
                .build())
    }
}
