package com.belravel.nba.mobile.promotions.network

import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.api.json.network.APIHelper
import com.belravel.nba.mobile.accounts.api.json.result.APIError
import com.belravel.nba.mobile.accounts.api.json.ticket.FeatureTicket

/** Calls the promotions server; instances come only from newInstance. */
class PromotionsAPIHelper private constructor(baseURL: String) : APIHelper() {

    private val mAPIService: PromotionsAPIService = provideRetrofitInstance(baseURL).create(PromotionsAPIService::class.java)

    fun getAPIService(): PromotionsAPIService {
        return mAPIService
    }

    /** Fetches a new promotions ticket for the signed-in user, renewing [token] while it is valid. Blocks. */
    fun fetchNewTicket(onSuccess: (FeatureTicket) -> Unit, onError: (APIError) -> Unit, token: String?) {
        fetchTicket(mAPIService.getFeatureTicket(BelravelAccountManager.getCachedAccessTicket(), token), onSuccess, onError)
    }

    companion object {
        fun newInstance(baseURL: String): PromotionsAPIHelper {
            DLog.v("PromotionsAPIHelper", " Promotions API Instance newInstance")
            return PromotionsAPIHelper(baseURL)
        }
    }
}
