/*
 * Logs a user in against a federated service and turns the reply into an AuthToken. Impl wraps the
 * credentials in a one-element list and builds headers from the source. It posts both through the
 * Retrofit Service and hands the first element of the reply to AuthToken.fromFederatedToken.
 * Failures end as null rather than as exceptions.
 */
package com.dranotix.authenticationsdk.internal.federated.data

import com.squareup.moshi.JsonClass
import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.AuthToken
import com.dranotix.authenticationsdk.FederatedLoginResponse
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.HeadersBuilder
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import timber.log.Timber
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

interface FederatedLoginRepository {

    /**
     * Moshi generates the adapter that serializes this class into the request body.
     */
    @JsonClass(generateAdapter = true)
    data class Exchange(
        val username: String,
        val password: String,
        val service: String
    )

    suspend fun fetchToken(
            email: String,
            password: String,
            source: AuthSource,
            ): AuthToken?

    class Impl @Inject constructor(
        private val service: Service,
        private val headersBuilder: HeadersBuilder
    ) : FederatedLoginRepository {

        override suspend fun fetchToken(
                email: String,
                password: String,
                source: AuthSource,
        ): AuthToken? {
            // The body is a list even for a single credential, because Service.fetchToken takes
            // List<Exchange>.
            val exchange = listOf(
                Exchange(
                    username = email,
                    password = password,
                    service = source.toString()
                ),
            )
            // source.toString() is used both here and as the exchange's service value, so both
            // always carry the same text.
            val headers = headersBuilder.build(source.toString(), "")
            // Any exception from the call other than cancellation is logged and turned into null
            // instead of being thrown to the caller.
            val response = try {
                service.fetchToken(headers, exchange)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e)
                return null
            }
            return try {
                // An empty reply gives null, and only the first element is used when there are
                // several. An exception thrown while converting it is logged and also turned into
                // null.
                if (response.isEmpty()) null
                else AuthToken.fromFederatedToken(response.first())
            } catch (e: Exception) {
                Timber.w(e)
                null
            }
        }
    }

    interface Service {

        /**
         * Retrofit resolves this relative path against the base URL of the instance that creates
         * the Service.
         */
        @POST( "member/login")
        suspend fun fetchToken(
            @HeaderMap headers: Map<String, String>,
            @Body exchange: List<Exchange>
        ): List<FederatedLoginResponse>
    }
}
