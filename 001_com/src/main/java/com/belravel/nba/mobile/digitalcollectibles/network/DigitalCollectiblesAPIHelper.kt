/*
 * Wraps a Retrofit-built DigitalCollectiblesAPIService bound to one base URL, created only through
 * newInstance because the constructor is private. Callers either take the service from
 * getAPIService() or call fetchNewTicket, which passes the feature-ticket request to the inherited
 * fetchTicket and writes a returned ticket and its expiry into the DigitalCollectiblesManager
 * singleton.
 */
package com.belravel.nba.mobile.digitalcollectibles.network

import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.digitalcollectibles.DigitalCollectiblesManager
import com.belravel.nba.mobile.accounts.api.json.network.APIHelper

class DigitalCollectiblesAPIHelper private constructor(private var mBaseURL: String) : APIHelper() {
    private var mAPIService: DigitalCollectiblesAPIService

    init {
        // The service is built once here and reused by every later call; reassigning mBaseURL
        // afterwards would not rebuild it.
        mAPIService = getAPIService(mBaseURL)
        DLog.v(TAG, " DigitalCollectibles API Instance init")
    }

    private fun getAPIService(baseURL: String): DigitalCollectiblesAPIService {
        return provideRetrofitInstance(baseURL).create<DigitalCollectiblesAPIService>(DigitalCollectiblesAPIService::class.java)
    }

    fun getAPIService(): DigitalCollectiblesAPIService {
        return mAPIService
    }


    companion object {
        private val TAG = "DigitalCollectiblesAPIHelper"
        /**
         * Each call constructs a new helper and service rather than returning a shared instance.
         */
        fun newInstance(baseURL: String): DigitalCollectiblesAPIHelper {
            DLog.v(TAG, " DigitalCollectibles API Instance newInstance")
            return DigitalCollectiblesAPIHelper(baseURL)
        }
    }

    /**
     * Fetches a new digital collectibles ticket for the signed-in user, renewing [ticket] while it
     * is valid, and stores it with its expiry in the manager. Blocks.
     */
    fun fetchNewTicket(ticket: String?) {
        // The request carries the cached account access ticket plus the previous feature ticket,
        // which may be null; the first lambda stores the returned ticket and expiry, the second
        // logs the refusal code.
        fetchTicket(mAPIService.getFeatureTicket(BelravelAccountManager.getCachedAccessTicket(), ticket), {
            DigitalCollectiblesManager.getInstance().ticket = it.ticket
            DigitalCollectiblesManager.getInstance().setTicketExpiration(it.ticketEpiry)
        }, { DLog.e(TAG, "Digital collectibles ticket refused: " + it.mCode) })
    }
}
