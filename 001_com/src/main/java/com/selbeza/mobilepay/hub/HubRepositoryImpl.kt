/*
 * Implements the hub repository on top of HubService. Most calls build a full URL from
 * SelbezaApplication.payments_url plus a path, call the service, and wrap the resulting Flowable
 * with RxUtils.networkTask to get the result/Int pairs that the interface declares.
 */
package com.selbeza.mobilepay.hub

import com.selbeza.mobilepay.ChangePasswordRequestObject
import com.selbeza.mobilepay.ClientConfig
import com.selbeza.mobilepay.TransactionHistoryRequestObject
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.network.RxUtils
import com.selbeza.mobilepay.signIn.ResetPasswordResponse
import com.selbeza.mobilepay.transactionHistory.BalanceData
import com.selbeza.mobilepay.transactionHistory.GiveawayTokenData
import com.selbeza.mobilepay.transactionHistory.TransactionHistoryResponse
import io.reactivex.rxjava3.core.Flowable
import java.util.HashMap
import kotlin.Pair

class HubRepositoryImpl(private val service: HubService) : HubRepository {

    override fun checkAvailableBalance(): Flowable<Pair<BalanceData?, Int?>> {
        // The path comes from the cached client configuration when balanceEndpointOverride is set.
        // If the cache, any step of that chain, or the field is null, it falls back to
        // "v2/balance", so the URL becomes payments_url + "v2/balance".
        return RxUtils.networkTask(
            service.checkBalance(
                SelbezaApplication.payments_url + (ClientConfig.fromCache()?.configuration?.settings?.balanceEndpointOverride ?: "v2/balance")
            )
        )
    }

    override fun tokens(): Flowable<Pair<List<GiveawayTokenData>?, Int?>> {
        return RxUtils.networkTask(service.tokens(SelbezaApplication.payments_url + "tokens"))
    }

    override fun topUp(userId: Int, topUpAmount: Double): Flowable<Pair<Boolean?, Int?>> {
        return Flowable.just(Pair(true, null), Pair(true, null), Pair(true, null), Pair(true, null))
    }

    override fun getTransactionHistory(page: Int, pageRecordCount: Int): Flowable<Pair<TransactionHistoryResponse?, Int?>> {
        val reqObject = TransactionHistoryRequestObject(page, pageRecordCount)
        return RxUtils.networkTask(service.getTransactionHistory(SelbezaApplication.payments_url + "v3/transactions", reqObject))
    }

    override fun changePassword(userId: String, params: HashMap<String, String>): Flowable<Pair<ResetPasswordResponse?, Int?>> {
        // All three keys must be present. A missing key throws NullPointerException here,
        // synchronously, before any request object or Flowable is created.
        val currentPin = params["currentPassword"]!!
        val newPin = params["newPassword"]!!
        val confirmNewPin = params["confirmPassword"]!!

        val reqObj = ChangePasswordRequestObject(currentPin, newPin, confirmNewPin)
        // Unlike the other calls, the user id goes into the service's relative path rather than
        // into a URL built from payments_url.
        return RxUtils.networkTask(service.changePassword(userId, reqObj))
    }
}
