/*
 * Wraps a Retrofit-built SurveyAPIService for one base URL and adds a blocking feature-ticket
 * request. Instances come only from newInstance, and init creates the service once, so
 * getAPIService() returns that same service every time. getSurveyTicket sends the cached access
 * ticket with the given ticket and turns fetchTicket's success or error callback into a
 * CoroutineResponse.
 */
package com.belravel.nba.mobile.survey.network

import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.api.json.network.APIHelper
import com.belravel.nba.mobile.accounts.api.json.ticket.FeatureTicket
import com.belravel.nba.mobile.survey.CoroutineResponse

class SurveyAPIHelper private constructor(baseURL: String) : APIHelper() {

    private var mAPIService: SurveyAPIService
    private var mBaseURL: String

    init {
        mBaseURL = baseURL
        mAPIService = getAPIService(baseURL)
        DLog.v("SurveyAPIHelper", " Survey API Instance init")
    }

    companion object {
        fun newInstance(baseURL: String): SurveyAPIHelper {
            DLog.v("SurveyAPIHelper", " Survey API Instance newInstance")
            return SurveyAPIHelper(baseURL)
        }
    }

    /**
     * Builds the service through APIHelper's provideRetrofitInstance; the public no-argument
     * getAPIService below returns the stored result instead.
     */
    private fun getAPIService(baseURL: String): SurveyAPIService {
        return provideRetrofitInstance(baseURL).create(SurveyAPIService::class.java)
    }

    fun getAPIService(): SurveyAPIService {
        return mAPIService
    }

    /** A new survey ticket for the signed-in user, renewing [ticket] while it is valid. Blocks. */
    fun getSurveyTicket(ticket: String?): CoroutineResponse<FeatureTicket> {
        // Lateinit works only because fetchTicket calls one of the two callbacks before returning;
        // if neither ran, reading result would throw UninitializedPropertyAccessException.
        lateinit var result: CoroutineResponse<FeatureTicket>
        fetchTicket(mAPIService.getFeatureTicket(BelravelAccountManager.getCachedAccessTicket(), ticket),
            { result = CoroutineResponse.Success(it) }, { result = CoroutineResponse.Error(it) })
        return result
    }
}
