/*
 * Wraps a Retrofit-built PicksAPIService for one base URL and hands it to callers. Instances come
 * only from newInstance, and the service is built once, during construction, through the inherited
 * provideRetrofitInstance. fetchNewTicket sends the cached account access ticket along with the
 * optional token. The inherited fetchTicket then runs the call and routes the result to onSuccess
 * or onError.
 */
package com.belravel.nba.mobile.picks.network

import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.api.json.result.APIError
import com.belravel.nba.mobile.accounts.api.json.ticket.FeatureTicket
import com.belravel.nba.mobile.accounts.api.json.network.APIHelper

class PicksAPIHelper private constructor(baseURL: String) : APIHelper() {

    private var mBaseURL: String = baseURL

    /**
     * Built in the initializer, so every getAPIService call on one helper returns this same
     * service.
     */
    private var mAPIService: PicksAPIService = createAPIService(baseURL)

    init {
        DLog.v(TAG, " Picks API Instance init")
    }

    private fun createAPIService(baseURL: String): PicksAPIService {
        return provideRetrofitInstance(baseURL).create(PicksAPIService::class.java)
    }

    fun getAPIService(): PicksAPIService {
        return mAPIService
    }


    companion object {


        private const val TAG = "PicksAPIHelper"

        fun newInstance(baseURL: String): PicksAPIHelper {
            DLog.v(TAG, " Picks API Instance newInstance")
            return PicksAPIHelper(baseURL)
        }


    }

    /** Fetches a new picks ticket for the signed-in user, renewing [token] while it is valid. Blocks. */
    fun fetchNewTicket(onSuccess: (FeatureTicket) -> Unit, onError: (APIError) -> Unit, token: String?) {
        fetchTicket(mAPIService.getFeatureTicket(BelravelAccountManager.getCachedAccessTicket(), token), onSuccess, onError)
    }
}
