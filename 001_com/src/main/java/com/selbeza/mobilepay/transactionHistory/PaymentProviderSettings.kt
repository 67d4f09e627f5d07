/*
 * Jackson-mapped pair of a payment profile id and an integer profile type, both null when absent.
 */
package com.selbeza.mobilepay.transactionHistory

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentProviderSettings(
        @param:JsonProperty("paymentProfileId") val paymentProfileId: String?,
        @param:JsonProperty("paymentProfileType") val paymentProfileType: Int?
)
