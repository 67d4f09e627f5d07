/*
 * Balance record read with Jackson: a currency, a preload amount and complimentary balances;
 * unknown JSON keys are skipped instead of failing.
 */
package com.selbeza.mobilepay.transactionHistory

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class BalanceData(
    @JsonProperty("currency") val currency: String,
    @JsonProperty("preloadAmount") val preloadAmount: Double,
    @JsonProperty("complimentaryBalances") val complimentaryBalances: List<ComplimentaryBalanceData>)
