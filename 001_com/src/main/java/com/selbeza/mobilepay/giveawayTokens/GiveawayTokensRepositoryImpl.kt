/*
 * Fetches giveaway tokens by joining the payments base URL with an endpoint path from the cached
 * client configuration. It falls back to tokens when any link of that chain is null, then hands
 * the Retrofit call to RxUtils.networkTask.
 */
package com.selbeza.mobilepay.giveawayTokens

import com.selbeza.mobilepay.ClientConfig
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.network.RxUtils
import com.selbeza.mobilepay.transactionHistory.GiveawayTokensData
import io.reactivex.rxjava3.core.Flowable

class GiveawayTokensRepositoryImpl(private val service: GiveawayTokensService):GiveawayTokensRepository {
    override fun getGiveawayTokens(): Flowable<Pair<GiveawayTokensData?, Int?>> {
        with (ClientConfig.fromCache()) {
            val tokensEndpoint = this?.configuration?.settings?.tokensEndpointOverride ?: "tokens"
            return RxUtils.networkTask(service.getGiveawayTokens(SelbezaApplication.payments_url + tokensEndpoint))
        }
    }
}
