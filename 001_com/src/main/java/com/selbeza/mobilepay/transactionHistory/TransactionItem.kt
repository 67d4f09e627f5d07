/*
 * Jackson-mapped line item of a transaction. The amount field is the only one declared nullable.
 */
package com.selbeza.mobilepay.transactionHistory

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TransactionItem(
    @JsonProperty("unitPrice") val unitPrice: Double,
    @JsonProperty("sku") val sku: String,
    @JsonProperty("name") val name: String,
    @JsonProperty("quantity") val quantity: Double,
    @JsonProperty("type") val type: String,
    @JsonProperty("amount") val amount: Double?
)
