/*
 * Builds the login URL for the modern-accounts flow. buildParameters gathers the query values from
 * the caller's data, the language and the injected device id. appendConfigurationParameters then
 * prefixes the environment's host and the path, and encodes those values into a query string. The
 * two methods share no state, so the caller passes the map from the first into the second. Because
 * the map is mutable, the caller can add entries in between.
 */
package com.dranotix.authenticationsdk.internal.modernaccounts.domain

import com.dranotix.authenticationsdk.ModernAccountsData
import com.dranotix.authenticationsdk.TMXDeploymentEnvironment
import com.dranotix.authenticationsdk.internal.di.Qualifiers
import java.net.URLEncoder
import java.util.UUID
import javax.inject.Inject

internal class UrlQueryBuilder @Inject constructor(
    @Qualifiers.UniqueId private val uniqueId: String,
    @Qualifiers.Environment private val environment: TMXDeploymentEnvironment
) {

    internal fun buildParameters(
        specificSchemeSuffix: String,
        modernAccountsData: ModernAccountsData,
        language: String
    ): MutableMap<String, String> {
        return mutableMapOf(
            "redirect_uri" to "${modernAccountsData.redirectScheme}://$specificSchemeSuffix",
            "response_type" to "code",
            "state" to UUID.randomUUID().toString(),
            "scope" to modernAccountsData.scope,
            "lang" to language,
            "client_id" to modernAccountsData.clientId,
            "integratorId" to modernAccountsData.integratorId,
            "placementId" to modernAccountsData.placementId,
            "visualPresets" to modernAccountsData.visualPresets,
            "intSiteToken" to modernAccountsData.siteToken,
            "hideLeftPanel" to "true",
            "deviceId" to uniqueId
        ).also {
            // openId is added only when it is not null, so no null value reaches the encoder.
            modernAccountsData.openId?.let { openId ->
                it["openId"] = openId
            }
        }
    }

    internal fun appendConfigurationParameters(
        path: String,
        params: MutableMap<String, String>
    ): String {
        val sb = StringBuilder(
            "${baseUrl(environment)}${path}"
        )

        // The first entry gets '?' and every later one '&'. An empty map returns the base URL plus
        // path alone. Keys go in as given and values URL-encoded, in the map's iteration order.
        params.entries.forEachIndexed { index, entry ->
            sb.append(if (index == 0) '?' else '&')

            sb.append(entry.key)

            sb.append('=')

            sb.append(URLEncoder.encode(entry.value, "UTF-8"))
        }

        return sb.toString()
    }

    // Picks the identity host for the deployment environment.
    private fun baseUrl(deploymentEnvironment: TMXDeploymentEnvironment): String {
        // Staging shares the production host, and Test shares the preproduction host. The when has
        // no else branch, so any new environment subtype must be added here before this compiles.
        return when (deploymentEnvironment) {
            is TMXDeploymentEnvironment.Test,
            is TMXDeploymentEnvironment.Preproduction -> BASE_URL_PREPROD
            is TMXDeploymentEnvironment.Staging,
            is TMXDeploymentEnvironment.Production -> BASE_URL_PROD
            is TMXDeploymentEnvironment.Development -> BASE_URL_TEST
        }
    }

    private companion object {
        private const val BASE_URL_TEST = "https://auth-qa.nonprod.example"
        private const val BASE_URL_PREPROD = "https://auth.preprod.example"
        private const val BASE_URL_PROD = "https://auth.prod.example"
    }

}
