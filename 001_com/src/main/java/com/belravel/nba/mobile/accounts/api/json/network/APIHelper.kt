package com.belravel.nba.mobile.accounts.api.json.network

import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.accounts.api.json.result.APIError
import com.belravel.nba.mobile.accounts.api.json.result.ErrorUtils
import com.belravel.nba.mobile.accounts.api.json.ticket.FeatureTicket
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Base of the feature API helpers: builds the Retrofit instance for a feature's JSON service.
 */
open class APIHelper {

    fun provideRetrofitInstance(baseURL: String?): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseURL ?: "")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Runs a feature server's ticket call (blocking) and hands on the new ticket or the server's
     * error. A network failure is thrown to the caller.
     */
    fun fetchTicket(call: Call<FeatureTicket>, onSuccess: (FeatureTicket) -> Unit, onError: (APIError) -> Unit) {
        val response = call.execute()
        DLog.v("APIHelper", "Feature ticket " + call.request().url + ": HTTP " + response.code())
        val body = response.body()
        if (response.isSuccessful && body != null) onSuccess(body) else onError(ErrorUtils.parseError(response))
    }
}
