package com.dranotix.authenticationsdk.internal.networking

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * It is an application interceptor, allowing you to set up force cache controls,
 * as once you tell okhttp that you are offline and use the "only-if-cached" CacheControl value,
 * it will never hit your webserver.
 */
class OfflineCacheInterceptor(val context: Context) : Interceptor {

    /**
     * Runs as an application interceptor, ahead of OkHttp's cache, so the rewritten header decides
     * whether the cache alone may answer. Online requests pass through unchanged.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()

        // When offline, any cached copy is accepted however old (max-stale is Int.MAX_VALUE
        // seconds). If nothing is cached, OkHttp answers with a 504 instead of touching the
        // network.
        if (!NetworkUtils.isInternetConnected(context)) {
            request = request.newBuilder()
                .header("Cache-Control", "public, only-if-cached, max-stale=2147483647")
                .removeHeader("Pragma")
                .build()
        }

        return chain.proceed(request)
    }
}
