/*
 * Declares a Retrofit API for payment methods and provider configuration. Every method takes its
 * address through @Url, so each caller supplies it at call time instead of a fixed path. Each
 * returns a Flowable of the raw Response with a nullable body, which leaves callers to check the
 * HTTP status and handle an empty body.
 */
package com.selbeza.mobilepay.register

import com.selbeza.mobilepay.AddPaymentMethodRequestObject
import com.selbeza.mobilepay.transactionHistory.CardData
import com.selbeza.mobilepay.transactionHistory.MakeDefaultCardResponse
import com.selbeza.mobilepay.transactionHistory.PaymentProviderInfoJson
import com.selbeza.mobilepay.transactionHistory.PaymentProviderSettings
import io.reactivex.rxjava3.core.Flowable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

interface PaymentsProcessorService {

    @GET
    fun getPaymentMethods(
        @Url endpoint: String
    ): Flowable<Response<List<CardData>?>>

    @POST
    fun addPaymentMethod(
        @Url endpoint: String,
        @Body p: AddPaymentMethodRequestObject
    ): Flowable<Response<CardData?>>

    @HTTP(method = "DELETE", hasBody = true)
    fun deletePaymentMethod(
        @Url endpoint: String,
        @Body p: List<PaymentProviderSettings>
    ): Flowable<Response<Void?>>

    @PUT
    fun makePaymentMethodDefault(
        @Url endpoint: String,
        @Body p: List<PaymentProviderSettings>
    ): Flowable<Response<MakeDefaultCardResponse?>>

    @GET
    fun getPaymentProviderInfo(
        @Url endpoint: String
    ): Flowable<Response<List<PaymentProviderInfoJson>?>>

    @GET
    fun checkIfAllPaymentProvidersConfigured(
       @Url endpoint: String
    ): Flowable<Response<Boolean?>>
}
