/*
 * Adds a JSON Content-Type header to every outgoing request and, when SelbezaApplication.token is
 * non-null, also a Bearer Authorization header.
 */
package com.selbeza.mobilepay.network

import com.selbeza.mobilepay.extensions.SelbezaApplication
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        requestBuilder.addHeader("Content-Type", "application/json")

        // The token is read on every request, so a token set after the client is built is still
        // sent.
        SelbezaApplication.token?.let {
            requestBuilder.addHeader("Authorization", "Bearer $it")
        }

        return chain.proceed(requestBuilder.build())
    }
}
