/*
 * Wraps the token list found under the JSON key tokens, and other keys are ignored.
 */
package com.selbeza.mobilepay.transactionHistory

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class GiveawayTokensData(@JsonProperty("tokens") val tokens: List<GiveawayTokenData>)
