/*
 * One token with an integer id and a name. expiryDate is nullable, so a token may have no expiry.
 */
package com.selbeza.mobilepay.transactionHistory

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class GiveawayTokenData(
    @JsonProperty("id") val id: Int,
    @JsonProperty("expiryDate") val expiryDate: String?,
    @JsonProperty("name") val name: String)
