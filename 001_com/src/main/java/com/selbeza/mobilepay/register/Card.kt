/*
 * Card is a saved payment card that is passed between Android components as a Parcelable and
 * stored as a JSON list in shared preferences under kCardsStorageKey. The parcel carries only the
 * id, number, type and default flag. Payment profile settings go through the
 * PaymentProfileSettings cache keyed by card id: writeToParcel writes them there and the parcel
 * constructor reads them back.
 */
package com.selbeza.mobilepay.register

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.transactionHistory.CardData

class Card() : Parcelable {

    var id: String = ""
    var cardNumber: String = ""
    var cardType: String = ""
    var isDefault: Boolean = false
    var paymentProfileSettings: List<PaymentProfileSettings>? = null

    /**
     * Fields are read in the same order that writeToParcel writes them. Changing one order without
     * the other shifts every value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString().orEmpty()
        cardNumber = parcel.readString().orEmpty()
        cardType = parcel.readString().orEmpty()
        isDefault = parcel.readByte().toInt() != 0
        // Payment profile settings are not parcelled; they are kept in a cache keyed by the card id.
        paymentProfileSettings = PaymentProfileSettings.fromCache(id)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(cardNumber)
        parcel.writeString(cardType)
        parcel.writeByte(if (isDefault) 1 else 0)
        // Writing to a parcel also stores the settings in the cache, so the reading side can find
        // them by id.
        PaymentProfileSettings.save(id, paymentProfileSettings)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Card> {
        override fun createFromParcel(parcel: Parcel): Card {
            return Card(parcel)
        }

        override fun newArray(size: Int): Array<Card?> {
            return arrayOfNulls(size)
        }

        fun from(data: CardData): Card {
            val card = Card()
            card.cardNumber = data.cardNumber
            card.isDefault = data.isDefault
            card.cardType = data.cardType
            card.id = data.id
            // Only the profile id and type are copied into each settings entry, and a null list
            // stays null.
            card.paymentProfileSettings = data.paymentProfileSettings?.map {
                val paymentProfileSettings = PaymentProfileSettings()
                paymentProfileSettings.paymentProfileId = it.paymentProfileId
                paymentProfileSettings.paymentProfileType = it.paymentProfileType
                paymentProfileSettings
            }
            return card
        }

        fun fromCache(): List<Card>? {
            return try {
                val prefs = SelbezaApplication.selbezaSharedPrefs()
                val gson = Gson()
                val json = prefs?.getString(kCardsStorageKey, null)
                val type = object : TypeToken<List<Card>>() {}.type
                val  cards = gson.fromJson<List<Card>>(json, type)
                // When nothing is stored, fromJson returns null, so this call throws and the catch
                // returns null, as it does for JSON that cannot be parsed.
                cards.sorted()
            } catch (e: Exception) {
                null
            }
        }

        fun makeDefault(id: String) {
            val cards = fromCache() ?: emptyList()
            // The card with the matching id is flagged and all others are cleared. An unknown id
            // leaves no default, and with nothing cached an empty list is saved.
            cards.forEach { it.isDefault = it.id == id }
            save(cards)
        }

        fun save(cards: List<Card>) {
            val prefs = SelbezaApplication.selbezaSharedPrefs()
            prefs?.edit()?.putString(kCardsStorageKey, Gson().toJson(cards))?.apply()
        }

        fun clearCache() {
            val prefs = SelbezaApplication.selbezaSharedPrefs()
            prefs?.edit()?.remove(kCardsStorageKey)?.apply()
        }

        const val kCardsStorageKey = "kCardsStorageKey"
    }
}
