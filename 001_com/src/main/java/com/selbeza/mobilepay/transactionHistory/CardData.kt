/*
 * Card record read with Jackson, with id, number, type and default flag. Only the payment profile
 * settings list may be null, and unknown JSON keys are ignored.
 */
package com.selbeza.mobilepay.transactionHistory

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class CardData(
    @JsonProperty("id") val id: String,
    @JsonProperty("cardNumber") val cardNumber: String,
    @JsonProperty("cardType") val cardType: String,
    @JsonProperty("isDefault") val isDefault: Boolean,
    @JsonProperty("paymentProfileSettings") val paymentProfileSettings: List<PaymentProviderSettings>?)
