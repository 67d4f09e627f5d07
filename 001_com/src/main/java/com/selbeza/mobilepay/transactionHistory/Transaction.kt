/*
 * Describes one transaction record read from JSON by Jackson, and caches a list of them in the
 * app's shared preferences as one Gson JSON string. save serializes the whole list under a single
 * key, replacing any earlier value, and fromCache reads that key back and rebuilds the list. Both
 * must stay on Gson together, because Gson maps by field name and ignores the Jackson annotations.
 */
package com.selbeza.mobilepay.transactionHistory

import android.content.SharedPreferences
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selbeza.mobilepay.extensions.SelbezaApplication

@JsonIgnoreProperties(ignoreUnknown = true)
data class Transaction (
    @JsonProperty("clientTransactionId")    val clientTransactionId: String,
    @JsonProperty("type")       val type: Double,
    @JsonProperty("amount")    val amount: Double,
    @JsonProperty("date") val date: String,
    @JsonProperty("currency") val currency: String,
    @JsonProperty("event") val event: String,
    @JsonProperty("concessionaire") val concessionaire: String,
    @JsonProperty("items") val items: List<TransactionItem>,
    @JsonProperty("tip") val tip: Double,
    @JsonProperty("complimentaryBalanceUsage") val complimentaryBalanceUsage: List<ComplimentaryBalanceUsage>,
    @JsonProperty("chargedAmount") val chargedAmount: Double,
    @JsonProperty("tokenAmount") val tokenAmount: Double,
    @JsonProperty("donationAmount") val donationAmount: Double,
    @JsonProperty("discountAmount") val discountAmount: Double,
    @JsonProperty("taxAmount") val taxAmount: Double
) {
    companion object {
        const val kTransactionsStorageKey = "kTransactionsStorageKey"

        fun fromCache(): List<Transaction>? {
            // Stays null when nothing is stored, when preferences are unavailable, or when parsing
            // throws, since the catch below swallows every exception.
            var transactions: List<Transaction>? = null
            try {
                // A null prefs or a missing key passes a null string to Gson, whose fromJson then
                // returns null.
                val prefs: SharedPreferences? = SelbezaApplication.selbezaSharedPrefs()
                transactions = Gson()
                    .fromJson(
                        prefs?.getString(kTransactionsStorageKey, null),
                        object : TypeToken<List<Transaction>>() {}.type
                    )
            } catch (e: java.lang.Exception) {
            }
            return transactions
        }

        fun save(cards: List<Transaction>) {
            val prefs: SharedPreferences? = SelbezaApplication.selbezaSharedPrefs()
            val gson = Gson()
            val json = gson.toJson(cards)

            val editor = prefs?.edit()
            // apply updates memory at once and writes to disk in the background; with null prefs
            // nothing is saved and no error is raised.
            editor?.putString(kTransactionsStorageKey, json)?.apply()
        }
    }
}
