/*
 * Refreshes a federated token and saves it. The repository is asked for a new token using the team
 * consumer secret and key. Only a non-null result is saved under AuthSource.ARCHTICS before being
 * returned.
 */
package com.dranotix.authenticationsdk.internal.federated.domain

import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.AuthToken
import com.dranotix.authenticationsdk.internal.federated.data.FederatedRefreshRepository
import com.dranotix.authenticationsdk.internal.login.domain.AuthDataSaver
import javax.inject.Inject

internal class FederatedTokenRefresh @Inject constructor(
    private val federatedRefreshRepository: FederatedRefreshRepository,
    private val authDataSaver: AuthDataSaver,
) {
    suspend fun refresh(
        teamConsumerSecret: String,
        teamConsumerKey: String
    ): AuthToken? {
        val refreshedToken = federatedRefreshRepository.refreshToken(teamConsumerSecret, teamConsumerKey)
        // On a null result the save is skipped, so the stored token stays unchanged and null goes
        // back to the caller.
        if (refreshedToken != null) {
            authDataSaver.save(AuthSource.ARCHTICS, refreshedToken)
        }
        return refreshedToken
    }
}
