package com.belravel.nba.mobile.newloyalty.network

import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.accounts.api.json.network.APIHelper

/** Calls the loyalty server; instances come only from newInstance. */
class NewLoyaltyAPIHelper private constructor(baseURL: String) : APIHelper() {

    private val mAPIService: NewLoyaltyAPIService = provideRetrofitInstance(baseURL).create(NewLoyaltyAPIService::class.java)

    fun getAPIService(): NewLoyaltyAPIService {
        return mAPIService
    }

    companion object {
        fun newInstance(baseURL: String): NewLoyaltyAPIHelper {
            DLog.v("NewLoyaltyAPIHelper", " New Loyalty API Instance newInstance")
            return NewLoyaltyAPIHelper(baseURL)
        }
    }
}
