/*
 * Declares one call that turns QR data into a stream of response and code pairs.
 */
package com.selbeza.mobilepay.payment

import io.reactivex.rxjava3.core.Flowable

interface PaymentRepository {

    fun checkForSuccessfulPayment(qrData: String): Flowable<Pair<CheckPaymentResponseObject?, Int?>>
}
