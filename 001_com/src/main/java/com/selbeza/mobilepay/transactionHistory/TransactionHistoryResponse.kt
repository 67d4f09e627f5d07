/*
 * Jackson maps the response's "list" JSON array into Transaction objects and skips any unknown
 * fields.
 */
package com.selbeza.mobilepay.transactionHistory

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class TransactionHistoryResponse (
        @JsonProperty("list") val list: List<Transaction>
)
