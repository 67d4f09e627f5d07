/*
 * Declares the Retrofit GET call whose full address is given on each call through @Url, so no path
 * is fixed here.
 */
package com.selbeza.mobilepay.giveawayTokens

import com.selbeza.mobilepay.transactionHistory.GiveawayTokensData
import io.reactivex.rxjava3.core.Flowable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface GiveawayTokensService{
    @GET
    fun getGiveawayTokens(@Url url: String): Flowable<Response<GiveawayTokensData>>
}
