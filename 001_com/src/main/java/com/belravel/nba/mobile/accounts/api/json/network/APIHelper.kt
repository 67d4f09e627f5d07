package com.belravel.nba.mobile.accounts.api.json.network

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
}
