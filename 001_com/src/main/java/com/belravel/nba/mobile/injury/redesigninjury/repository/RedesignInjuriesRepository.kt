/*
 * Fetches team injury data through coroutines and inline ads through RxJava. Both injury calls
 * build the same URL from the base URL and injury path resources and turn on default and geo
 * parameters. The week variant differs only by adding a week query parameter.
 */
package com.belravel.nba.mobile.injury.redesigninjury.repository

import android.app.Application

import com.belravel.common.android.ads.AdService
import com.belravel.common.android.ads.AdsData
import com.belravel.common.android.network.CoroutineNetworkingManager
import com.belravel.nba.mobile.injury.InjuryData
import com.belravel.nfl.chiefs.R

import rx.Observable

class RedesignInjuriesRepository (private val application: Application) {

    suspend fun fetchLatestInjuryData () : InjuryData? {
        // The nullable cast returns null when the manager yields null, but throws if it yields
        // some other type.
        return CoroutineNetworkingManager.Builder(application.getString(R.string.base_url) + application.getString(R.string.LOADING_PATH_TEAM_INJURY))
                .setDefaultParamaters(true)
                .setGeoParamaters(true)
                .build()
                .fetchDataFromUrl(  InjuryData::class.java)  as InjuryData?
    }

    suspend fun fetchWeekInjuryData (week: String?) : InjuryData? {
        val parameters = mutableMapOf<String, String?>()
        // The week goes into the map unchanged, so a null week is stored as a null entry.
        parameters["week"] = week
        return CoroutineNetworkingManager.Builder(application.getString(R.string.base_url) + application.getString(R.string.LOADING_PATH_TEAM_INJURY))
                .setDefaultParamaters(true)
                .setGeoParamaters(true)
                .setParameters(parameters as Map<String, String>)
                .build()
                .fetchDataFromUrl(  InjuryData::class.java)  as InjuryData?
    }

    /**
     * Hands back AdService's observable directly, and nothing subscribes to it here.
     */
    fun fetchInlineAdsData(major: String, minor:String): Observable<AdsData.InlineAds> {
        return AdService.getInlineAdsObservable(major, minor)
    }
}
