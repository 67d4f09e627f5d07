/*
 * Carries out each repository operation in the same way. It appends an endpoint path to
 * SelbezaApplication.payments_url, calls the matching service method and wraps that call in
 * RxUtils.networkTask. Delete and make-default first convert each PaymentProfileSettings into a
 * PaymentProviderSettings with the same id and type. plus is plain string concatenation, so
 * payments_url must already end with the separator the paths need.
 */
package com.selbeza.mobilepay.register

import com.selbeza.mobilepay.AddPaymentMethodRequestObject
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.network.RxUtils
import com.selbeza.mobilepay.transactionHistory.CardData
import com.selbeza.mobilepay.transactionHistory.MakeDefaultCardResponse
import com.selbeza.mobilepay.transactionHistory.PaymentProviderInfoJson
import com.selbeza.mobilepay.transactionHistory.PaymentProviderSettings
import io.reactivex.rxjava3.core.Flowable

class PaymentsProcessorRepositoryImpl(private val service: PaymentsProcessorService) :
    PaymentsProcessorRepository {

    /**
     * The base URL is read on each call, so a changed payments_url applies to later requests.
     */
    override fun getPaymentMethods(): Flowable<Pair<List<CardData>?, Int?>> =
        RxUtils.networkTask(
            service.getPaymentMethods(SelbezaApplication.payments_url.plus("paymentProfiles"))
        )


    override fun getPaymentMethodsInfo(): Flowable<Pair<List<PaymentProviderInfoJson>?, Int?>> =
        RxUtils.networkTask(
            service.getPaymentProviderInfo(SelbezaApplication.payments_url.plus("paymentProfiles/paymentProviderInfo"))
        )

    override fun deletePaymentMethod(
        paymentProviderSettings: List<PaymentProfileSettings>
    ): Flowable<Pair<Void?, Int?>> {
        // Copies only id and type, keeping the order of the input list. An empty list is still
        // sent.
        val ppsList = paymentProviderSettings.map {
            PaymentProviderSettings(it.paymentProfileId, it.paymentProfileType)
        }
        return RxUtils.networkTask(
            service.deletePaymentMethod(
                SelbezaApplication.payments_url.plus("paymentProfiles/multipleProfiles"),
                ppsList
            )
        )
    }


    /**
     * Same conversion as deletePaymentMethod, sent to the setAsDefault endpoint.
     */
    override fun makePaymentMethodDefault(
        paymentProviderSettings: List<PaymentProfileSettings>
    ): Flowable<Pair<MakeDefaultCardResponse?, Int?>> {
        val ppsList = paymentProviderSettings.map {
            PaymentProviderSettings(it.paymentProfileId, it.paymentProfileType)
        }
        return RxUtils.networkTask(
            service.makePaymentMethodDefault(SelbezaApplication.payments_url.plus("paymentProfiles/setAsDefault"), ppsList)
        )
    }

    /**
     * Returns only whether every payment provider is configured. Details come from
     * getPaymentMethodsInfo.
     */
    override fun checkIfAllPaymentProvidersConfigured(): Flowable<Pair<Boolean?, Int?>> =
        RxUtils.networkTask(
            service.checkIfAllPaymentProvidersConfigured(
                SelbezaApplication.payments_url.plus("paymentProfiles/paymentProviderInfo/isAllConfigured")
            )
        )

    /**
     * Sends the request object as given to the v2 create endpoint and returns the created card
     * data.
     */
    override fun addPaymentMethod(data: AddPaymentMethodRequestObject): Flowable<Pair<CardData?, Int?>>
    {
        return RxUtils.networkTask(service
            .addPaymentMethod(
                SelbezaApplication.payments_url.plus("paymentProfiles/v2/create"),
                data)
        )
    }


}
