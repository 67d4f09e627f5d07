/*
 * Loads team transactions and inline ads. Both suspend fetches target the same URL, the base_url
 * resource joined with the team-transactions path resource, with default and geo parameters
 * enabled, and let CoroutineNetworkingManager return a TransactionData or null. The season fetch
 * differs only by adding a year parameter, while ads come separately as an rx Observable from
 * AdService.
 */
package com.belravel.nba.mobile.transactions.repository

import android.app.Application
import com.belravel.common.android.ads.AdService
import com.belravel.common.android.ads.AdsData
import com.belravel.common.android.network.CoroutineNetworkingManager
import com.belravel.nba.mobile.transactions.data.TransactionData
import com.belravel.nfl.chiefs.R
import rx.Observable

class RedesignTransactionsRepository(private val application: Application) {


    suspend fun fetchLatestTransactionsData() : TransactionData? {
        return CoroutineNetworkingManager.Builder(application.getString(R.string.base_url) + application.getString(R.string.LOADING_PATH_TEAM_TRANSACTIONS))
            .setDefaultParamaters(true)
            .setGeoParamaters(true)
            .build()
            .fetchDataFromUrl(TransactionData::class.java)
    }

    /**
     * The year string is passed through unchanged as the only extra parameter.
     */
    suspend fun fetchSeasonTransactionsData(year: String) : TransactionData? {
        return CoroutineNetworkingManager.Builder(application.getString(R.string.base_url) + application.getString(R.string.LOADING_PATH_TEAM_TRANSACTIONS))
            .setDefaultParamaters(true)
            .setGeoParamaters(true)
            .setParameters(mutableMapOf("year" to year))
            .build()
            .fetchDataFromUrl(TransactionData::class.java)
    }

    /**
     * Unlike the fetches above, this is not suspend; major and minor go straight to AdService.
     */
    fun fetchInlineAdsData(major: String, minor: String): Observable<AdsData.InlineAds> = AdService.getInlineAdsObservable(major, minor)
}
