/*
 * Retrofit interface for the hub's HTTP calls. Each call returns a Flowable of retrofit2.Response,
 * so the status code is available along with the body. Most methods take a complete URL through
 * @Url, which lets the caller choose the host and path at run time.
 */
package com.selbeza.mobilepay.hub

import com.selbeza.mobilepay.ChangePasswordRequestObject
import com.selbeza.mobilepay.TransactionHistoryRequestObject
import com.selbeza.mobilepay.payment.CheckPaymentResponseObject
import com.selbeza.mobilepay.signIn.ResetPasswordResponse
import com.selbeza.mobilepay.transactionHistory.BalanceData
import com.selbeza.mobilepay.transactionHistory.GiveawayTokenData
import com.selbeza.mobilepay.transactionHistory.TransactionHistoryResponse
import io.reactivex.rxjava3.core.Flowable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface HubService {
    @GET
    fun checkBalance(@Url url: String): Flowable<Response<BalanceData>>

    @GET
    fun tokens(@Url url: String): Flowable<Response<List<GiveawayTokenData>?>>

    @GET
    fun checkForSuccessfulPayment(@Url url: String): Flowable<Response<CheckPaymentResponseObject>>

    @POST
    fun getTransactionHistory(@Url url: String, @Body json: TransactionHistoryRequestObject): Flowable<Response<TransactionHistoryResponse>>

    /**
     * The relative path is resolved against the Retrofit base URL, with userId substituted into
     * {userId}, and the request object is sent as the PATCH body.
     */
    @PATCH("api/v1/users/{userId}")
    fun changePassword(@Path("userId") userId: String, @Body json: ChangePasswordRequestObject): Flowable<Response<ResetPasswordResponse>>
}
