/*
 * Jackson-readable response holding one nullable flag; unknown JSON fields are ignored when it is
 * read.
 */
package com.selbeza.mobilepay.transactionHistory

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MakeDefaultCardResponse(
        @param:JsonProperty("missingConfiguration") val missingConfiguration: Boolean?
)
