/*
 * Builds a Retrofit proxy for a given service interface whose calls return RxJava3 types, over an
 * OkHttp client that accepts only TLS 1.2 and attaches HeaderInterceptor headers.
 */
package com.selbeza.mobilepay.network

import com.selbeza.mobilepay.extensions.SelbezaApplication
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

object Network {
    /**
     * Each call builds a fresh client and Retrofit instance, reading base_url at that moment.
     */
    fun<S> createService(serviceClass: Class<S>): S {
        val connectionSpec: ConnectionSpec =
            ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(
                TlsVersion.TLS_1_2).build()
        val okHttpClient = OkHttpClient.Builder()
            .connectionSpecs(listOf(connectionSpec))
            .addInterceptor(HeaderInterceptor())
            .build()

        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(SelbezaApplication.base_url)
            .client(okHttpClient)
            .addConverterFactory(nullOnEmptyConverterFactory)
            .addConverterFactory(JacksonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
        return retrofit.create(serviceClass)
    }
}
