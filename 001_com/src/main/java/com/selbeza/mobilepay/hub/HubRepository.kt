/*
 * Declares the data operations the hub view model depends on. Each returns a Flowable of pairs
 * that hold a nullable parsed result first and a nullable Int second.
 */
package com.selbeza.mobilepay.hub

import com.selbeza.mobilepay.signIn.ResetPasswordResponse
import com.selbeza.mobilepay.transactionHistory.BalanceData
import com.selbeza.mobilepay.transactionHistory.GiveawayTokenData
import com.selbeza.mobilepay.transactionHistory.TransactionHistoryResponse
import io.reactivex.rxjava3.core.Flowable
import java.util.HashMap
import kotlin.Pair

interface HubRepository {
    fun checkAvailableBalance(): Flowable<Pair<BalanceData?, Int?>>
    fun tokens(): Flowable<Pair<List<GiveawayTokenData>?, Int?>>
    fun topUp(userId: Int, topUpAmount: Double): Flowable<Pair<Boolean?, Int?>>
    fun getTransactionHistory(page: Int, pageRecordCount: Int): Flowable<Pair<TransactionHistoryResponse?, Int?>>
    /**
     * The implementation below requires the currentPassword, newPassword and confirmPassword keys
     * in params.
     */
    fun changePassword(userId: String, params: HashMap<String, String>): Flowable<Pair<ResetPasswordResponse?, Int?>>
}
