package com.obvirio.liquidcinemasdk.json

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network interceptor: a response takes the Cache-Control of its request when the request sets
 * one, so the server's caching headers do not override what the caller asked for.
 */
object CacheControlInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val cacheControl = request.header("Cache-Control")
        // A missing or empty request header leaves the server's Cache-Control as sent.
        if (cacheControl.isNullOrEmpty()) {
            return response
        }
        // header() replaces the server's Cache-Control instead of adding a second one.
        return response.newBuilder().header("Cache-Control", cacheControl).build()
    }
}
