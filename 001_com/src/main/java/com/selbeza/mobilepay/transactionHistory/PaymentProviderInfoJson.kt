/*
 * Jackson-mapped payload describing a payment provider: owner and provider identifiers, a token,
 * and integer type codes. Every field is nullable, so absent JSON keys become null rather than
 * failing.
 */
package com.selbeza.mobilepay.transactionHistory

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentProviderInfoJson(
        @param:JsonProperty("ownerId") val ownerId: String?,
        @param:JsonProperty("cardGeneratorKey") val cardGeneratorKey: String?,
        @param:JsonProperty("providerId") val providerId: String?,
        @param:JsonProperty("providerToken") val providerToken: String?,
        @param:JsonProperty("providerType") val providerType: Int?,
        @param:JsonProperty("ownerType") val ownerType: Int?
)
