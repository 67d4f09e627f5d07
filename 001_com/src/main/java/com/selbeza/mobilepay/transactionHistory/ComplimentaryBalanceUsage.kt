/*
 * Has the same fields as ComplimentaryBalanceData plus a charged amount. Jackson binds each by its
 * JSON key, so constructor order does not matter.
 */
package com.selbeza.mobilepay.transactionHistory

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ComplimentaryBalanceUsage(
    @JsonProperty("charged") val charged: Double,
    @JsonProperty("concessionaires") val concessionaires: List<String>,
    @JsonProperty("amount") val amount: Double,
    @JsonProperty("expiryDate") val expiryDate: String
)
