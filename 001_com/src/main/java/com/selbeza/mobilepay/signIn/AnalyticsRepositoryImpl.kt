/*
 * Turns an event into UTF-8 JSON with Gson, Base64-encodes it, and posts it as the data query
 * parameter to SelbezaApplication's analytics URL. The service returns a stream, and firstOrError
 * keeps only its first item.
 */
package com.selbeza.mobilepay.signIn

import android.util.Base64
import com.google.gson.Gson
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.network.Network
import com.selbeza.mobilepay.network.RxUtils
import io.reactivex.rxjava3.core.Single

class AnalyticsRepositoryImpl(
    private val service: AnalyticsService = Network.createService(AnalyticsService::class.java)
) : AnalyticsRepository {

    override fun reportEvent(params: AnalyticsEvent) : Single<Pair<String?, Int?>> {
        val gson = Gson()
        val json = gson.toJson(params)
        // NO_WRAP keeps Base64 from inserting line breaks into the query value.
        val data64: String = Base64.encodeToString(json.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

        // firstOrError fails the Single if the stream completes without emitting anything.
        return RxUtils.networkTask(service.reportEvent(SelbezaApplication.analytics_url, data64)).firstOrError()
    }
}
