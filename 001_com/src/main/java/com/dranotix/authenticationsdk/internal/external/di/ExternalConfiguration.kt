/*
 * Builds the external-account object graph in one pass. configure creates the network client for
 * the given environment and region, then a Retrofit instance. Only when that instance is non-null
 * does it chain the API, header builder, data source, saver and repository, each built from the
 * ones before it.
 */
package com.dranotix.authenticationsdk.internal.external.di

import android.content.Context
import com.dranotix.authenticationsdk.TMXDeploymentEnvironment
import com.dranotix.authenticationsdk.TMXDeploymentRegion
import com.dranotix.authenticationsdk.internal.external.data.datasources.ExternalDataSource
import com.dranotix.authenticationsdk.internal.external.data.remote.api.ExternalAPI
import com.dranotix.authenticationsdk.internal.external.data.repositories.ExternalRepository
import com.dranotix.authenticationsdk.internal.login.data.AuthRepository
import com.dranotix.authenticationsdk.internal.login.domain.AuthDataSaver
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.HeadersBuilder
import com.dranotix.authenticationsdk.internal.networking.RetrofitClient
import retrofit2.Retrofit

internal class ExternalConfiguration {

    /**
     * One module instance serves every configure call; each call reassigns all fields and replaces
     * what an earlier call built.
     */
    private val module = ExternalModule()

    /**
     * The lateinit fields throw UninitializedPropertyAccessException if read before configure has
     * run.
     */
    lateinit var retrofitClient: RetrofitClient
    var retrofit: Retrofit? = null
    lateinit var externalAPI: ExternalAPI
    lateinit var headersBuilder: HeadersBuilder
    lateinit var externalDataSource: ExternalDataSource
    lateinit var authDataSaver: AuthDataSaver
    lateinit var externalRepository: ExternalRepository

    fun configure(
        context: Context,
        environment: TMXDeploymentEnvironment,
        region: TMXDeploymentRegion,
        uniqueId: String,
        apiKey: String,
        authRepository: AuthRepository
    ) {
        retrofitClient = module.provideRetrofitClient(environment, region)
        retrofit = module.provideRetrofit(context, retrofitClient)
        // If provideRetrofit returns null, every lateinit field after retrofitClient stays unset,
        // and reading any of them throws.
        retrofit?.let {
            externalAPI = module.provideExternalAPI(it)
            headersBuilder = module.provideHeaderMap(uniqueId, apiKey)
            // externalAPI and headersBuilder must already be assigned here, because they are
            // passed in as arguments.
            externalDataSource = module.provideExternalDataSource(externalAPI, apiKey, headersBuilder)
            authDataSaver = AuthDataSaver(
                authRepository,
                apiKey
            )
            // This step comes last, since it needs both the data source and the saver built above.
            externalRepository = module.provideExternalRepository(externalDataSource, authDataSaver)
        }
    }
}
