/*
 * One complimentary balance: an amount, an expiry date kept as a raw string, and a list of
 * concessionaire strings; unknown keys are ignored.
 */
package com.selbeza.mobilepay.transactionHistory

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ComplimentaryBalanceData(
    @JsonProperty("amount") val amount: Double,
    @JsonProperty("expiryDate") val expiryDate: String,
    @JsonProperty("concessionaires") val concessionaires: List<String>
)
