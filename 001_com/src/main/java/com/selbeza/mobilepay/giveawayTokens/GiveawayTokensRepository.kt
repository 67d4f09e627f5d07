/*
 * Supplies giveaway token data as a stream of pairs, each holding nullable data and a nullable
 * Int.
 */
package com.selbeza.mobilepay.giveawayTokens

import com.selbeza.mobilepay.transactionHistory.GiveawayTokensData
import io.reactivex.rxjava3.core.Flowable

interface GiveawayTokensRepository {
    fun getGiveawayTokens(): Flowable<Pair<GiveawayTokensData?, Int?>>
}
