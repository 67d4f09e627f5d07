/*
 * Fetches depth chart data over the network, building a new client on each call with default and
 * geo parameters and parsing the reply into DepthChartData.
 */
package com.belravel.nba.mobile.depth.redesigndepthchart.repository

import android.app.Application

import com.belravel.common.android.network.CoroutineNetworkingManager
import com.belravel.nfl.chiefs.R

class RedesignDepthChartRepository(private val application: Application) {

    suspend fun fetchDepthChartData(): com.belravel.nba.mobile.depth.data.DepthChartData? {

        // The two resources are joined directly, so any slash between them must already be in one
        // of them.
        val depthChartURL = application.getString(R.string.base_url) + application.getString(R.string.LOADING_PATH_DEPTH)
        val networkingService = CoroutineNetworkingManager.Builder(url = depthChartURL)
                .setDefaultParamaters(true)
                .setGeoParamaters(true)
                .build()
        return networkingService.fetchDataFromUrl(dataModel = com.belravel.nba.mobile.depth.data.DepthChartData::class.java)
    }
}
