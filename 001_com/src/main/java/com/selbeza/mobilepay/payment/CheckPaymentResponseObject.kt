/*
 * JSON payment-check result with a non-null status and an optional message; unknown fields are
 * ignored.
 */
package com.selbeza.mobilepay.payment

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class CheckPaymentResponseObject(
    @JsonProperty("status") val status: String,
    @JsonProperty("message") val message: String?)
