/*
 * Carries the network settings shared by this SDK's service calls and turns them into Retrofit
 * instances. Builder collects the environment, region, Moshi, an optional Apigee config, an OkHttp
 * Authenticator and a coroutine scope, each with a default. build() copies these into the
 * read-only fields of a RetrofitClient. getRetrofit maps environment and region to a base URL and
 * layers the cache interceptors and the authenticator onto the shared OkHttp client. newBuilder
 * works the other way, seeding a Builder from an existing client so that one setting can be
 * changed.
 */
package com.dranotix.authenticationsdk.internal.networking

import android.content.Context
import com.squareup.moshi.Moshi
import com.dranotix.authenticationsdk.TMApigeeConfig
import com.dranotix.authenticationsdk.TMXDeploymentEnvironment
import com.dranotix.authenticationsdk.TMXDeploymentRegion
import com.dranotix.authenticationsdk.internal.configuration.mappers.UrlMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.Authenticator
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builder and factory for Retrofit-based service client.
 * By default, it creates production based client.
 *
 * The client holds [environment] and [moshi] adapter used across all service instances. To get new instance of
 * [RetrofitClient] with the same config as current one use [newBuilder]
 * <pre class="kt">
 * newService = client.newBuilder().environment(environment).build()
 * </pre>
 *
 * To build an instance factory method should be used:
 * <pre class="kt">
 * val serviceClient = RetrofitClient.Builder()
 *      .environment(TMXDeploymentEnvironment.Production)
 *      .region(TMXDeploymentRegion.US)
 *      .moshi(moshi)
 *      .build()
 * </pre>
 */
class RetrofitClient(builder: Builder) {

    internal val environment: TMXDeploymentEnvironment = builder.environment
    internal val region: TMXDeploymentRegion = builder.region
    internal val moshi: Moshi = builder.moshi
    internal val configuration: TMApigeeConfig? = builder.configuration
    internal val authenticator: Authenticator = builder.authenticator
    internal val coroutineScope: CoroutineScope = builder.coroutineScope

    /**
     * Builds a new Retrofit on every call, with no caching of the result here. newBuilder on the
     * shared client gives a copy that shares its connection pool and dispatcher, so the
     * interceptors added here leave the singleton unchanged.
     */
    fun getRetrofit(context: Context, shouldCache: Boolean = true): Retrofit {
        val baseUrl = UrlMapper().toUrl(environment, region)
        val cachedOkHttpClient = OkHttpSingleton.provideOkHttpClient(context)
            .newBuilder()
            .addNetworkInterceptor(NetworkCacheInterceptor(shouldCache))
            .addInterceptor(OfflineCacheInterceptor(context))
            .authenticator(authenticator)
            .build()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(cachedOkHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    fun newBuilder(): Builder =
        Builder(this)

    /**
     * RetrofitClient Builder
     */
    class Builder() {

        internal var retrofit: Retrofit = Retrofit.Builder()
            .baseUrl("https://app.dranotix.com/")
            .build()

        // With no setter called, these defaults give a production US client.
        internal var environment: TMXDeploymentEnvironment = TMXDeploymentEnvironment.Production

        internal var region: TMXDeploymentRegion = TMXDeploymentRegion.US

        internal var moshi: Moshi = Moshi.Builder().build()

        // The default returns null, so a 401 response is passed back unchanged with no retry.
        internal var authenticator: Authenticator = Authenticator { _, _ -> null }

        // With SupervisorJob, one failed child coroutine does not cancel the others in this scope;
        // Dispatchers.IO runs the work on threads meant for blocking I/O.
        internal var coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        // Stays null unless configuration() is called.
        internal var configuration: TMApigeeConfig? = null

        // Copies each setting from an existing client by reference, so the Moshi, authenticator
        // and scope objects are shared with that client.
        constructor(retrofitClient: RetrofitClient) : this() {
            environment = retrofitClient.environment
            region = retrofitClient.region
            moshi = retrofitClient.moshi
            configuration = retrofitClient.configuration
            authenticator = retrofitClient.authenticator
            coroutineScope = retrofitClient.coroutineScope
        }

        // Each setter returns this Builder through apply, so calls can be chained.
        fun environment(environment: TMXDeploymentEnvironment) =
            apply { this.environment = environment }

        fun region(deploymentRegion: TMXDeploymentRegion) =
            apply { this.region = deploymentRegion }

        fun moshi(moshi: Moshi) =
            apply { this.moshi = moshi }

        fun configuration(configuration: TMApigeeConfig) =
            apply { this.configuration = configuration }

        fun authenticator(authenticator: Authenticator) =
            apply { this.authenticator = authenticator }

        fun coroutineScope(coroutineScope: CoroutineScope) =
            apply { this.coroutineScope = coroutineScope }

        // RetrofitClient reads the fields once when it is built, so later changes to this Builder
        // do not affect it.
        fun build(): RetrofitClient =
            RetrofitClient(this)
    }
}
