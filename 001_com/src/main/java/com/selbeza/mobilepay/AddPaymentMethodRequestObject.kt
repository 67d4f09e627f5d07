/*
 * Pairs a data string with a reference id in one request value.
 */
package com.selbeza.mobilepay

data class AddPaymentMethodRequestObject(
    val data: String,
    val refId: String
)
