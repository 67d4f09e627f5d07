/*
 * Immutable value that carries a single customer id string.
 */
package com.selbeza.mobilepay.payment

data class PaymentMethodsRequestObject(val customerId: String)
