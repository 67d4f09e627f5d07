/*
 * Retrofit endpoint that POSTs to a full URL given on each call, with the encoded event in the
 * data query parameter.
 */
package com.selbeza.mobilepay.signIn

import io.reactivex.rxjava3.core.Flowable
import retrofit2.Response
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface AnalyticsService {

    @Headers("Content-Type: application/json")
    @POST
    fun reportEvent(@Url url: String, @Query("data") data64: String) : Flowable<Response<String>>
}
