/*
 * Builds one service object for a given base URL and hands it out. newInstance calls the private
 * constructor, whose init block passes the URL to the inherited provideRetrofitInstance and
 * creates the PersonalizedJerseyAPIService implementation from it; getAPIService then returns that
 * same stored object on every call.
 */
package com.belravel.nba.mobile.personalizedjersey.network

import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.accounts.api.json.network.APIHelper

/**
 * Provides the Personalized Jersey API service.
 */

class PersonalizedJerseyAPIHelper private constructor(baseURL: String) : APIHelper() {

    private var mBaseURL: String? = baseURL
    private var mAPIService: PersonalizedJerseyAPIService

    /**
     * Runs during construction, so mAPIService is set before any getAPIService call.
     */
    init {
        this.mAPIService = createAPIService(baseURL)
        DLog.v(TAG, " Personalized Jersey API Instance init")
    }

    private fun createAPIService(baseURL: String?): PersonalizedJerseyAPIService {
        return provideRetrofitInstance(baseURL).create(PersonalizedJerseyAPIService::class.java)
    }

    fun getAPIService(): PersonalizedJerseyAPIService {
        return mAPIService
    }

    companion object {
        private const val TAG = "PersonalizedJerseyAPIHelper"

        fun newInstance(baseURL: String): PersonalizedJerseyAPIHelper {
            DLog.v(TAG, " Personalized Jersey API Instance newInstance")
            return PersonalizedJerseyAPIHelper(baseURL)
        }
    }

}
