/*
 * Declares the payment-method operations as Flowables of pairs. Each pair holds a result that may
 * be null and an optional Int. Delete and make-default take lists of PaymentProfileSettings, so
 * several profiles can be handled in one call.
 */
package com.selbeza.mobilepay.register

import com.selbeza.mobilepay.AddPaymentMethodRequestObject
import com.selbeza.mobilepay.transactionHistory.CardData
import com.selbeza.mobilepay.transactionHistory.MakeDefaultCardResponse
import com.selbeza.mobilepay.transactionHistory.PaymentProviderInfoJson
import io.reactivex.rxjava3.core.Flowable

interface PaymentsProcessorRepository {

    fun getPaymentMethods() : Flowable<Pair<List<CardData>?, Int?>>

    fun getPaymentMethodsInfo(): Flowable<Pair<List<PaymentProviderInfoJson>?, Int?>>

    fun deletePaymentMethod(
        paymentProviderSettings: List<PaymentProfileSettings>
    ) : Flowable<Pair<Void?, Int?>>

    fun makePaymentMethodDefault(
        paymentProviderSettings: List<PaymentProfileSettings>
    ) : Flowable<Pair<MakeDefaultCardResponse?, Int?>>

    fun checkIfAllPaymentProvidersConfigured(): Flowable<Pair<Boolean?, Int?>>

    fun addPaymentMethod(data: AddPaymentMethodRequestObject):
            Flowable<Pair<CardData?, Int?>>

}
