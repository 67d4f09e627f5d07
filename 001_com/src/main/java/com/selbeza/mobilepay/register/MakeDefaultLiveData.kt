/*
 * Groups a missing-configuration flag, a response code and a card id into one value.
 */
package com.selbeza.mobilepay.register

data class MakeDefaultLiveData(
    val missingConfig: Boolean,
    val responseCode: Int,
    val cardId: String
)
