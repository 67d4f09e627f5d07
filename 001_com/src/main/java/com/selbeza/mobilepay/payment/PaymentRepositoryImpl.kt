/*
 * Implements the repository by sending the QR data as a "qrCode" query parameter to the payments
 * base URL's transactions path through HubService, then passing that call to RxUtils.networkTask.
 */
package com.selbeza.mobilepay.payment

import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.hub.HubService
import com.selbeza.mobilepay.network.RxUtils
import io.reactivex.rxjava3.core.Flowable

class PaymentRepositoryImpl(private val service: HubService) : PaymentRepository {

    override fun checkForSuccessfulPayment(qrData: String): Flowable<Pair<CheckPaymentResponseObject?, Int?>> =
        RxUtils.networkTask(service.checkForSuccessfulPayment(SelbezaApplication.payments_url + "transactions?qrCode=$qrData"))
}
