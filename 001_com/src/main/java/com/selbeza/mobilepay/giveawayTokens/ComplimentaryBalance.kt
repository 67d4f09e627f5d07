/*
 * Describes one complimentary amount: the concessionaires it applies to, an expiry date string and
 * the amount. Like Balance, it is built from transport data with from, parcelled for passing
 * between components, and cached as Gson JSON in shared preferences. Here the cache holds a whole
 * list under its own key, separate from the copy nested inside a cached Balance. Both save and
 * fromCache do nothing when the shared preferences object is null.
 */
package com.selbeza.mobilepay.giveawayTokens

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.transactionHistory.ComplimentaryBalanceData

class ComplimentaryBalance () : Parcelable {

    var concessionaires:List<String> = listOf()
    var expiryDate:String = ""
    var amount:Double = 0.0

    /**
     * Reads in the order writeToParcel writes: concessionaires, amount, then expiryDate. A null
     * list or string from the parcel becomes an empty one.
     */
    constructor(parcel: Parcel) : this() {
        concessionaires = parcel.createStringArrayList() ?: listOf()
        amount = parcel.readDouble()
        expiryDate = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(concessionaires)
        parcel.writeDouble(amount)
        parcel.writeString(expiryDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ComplimentaryBalance> {

        const val kComplimentaryBalanceStorageKey = "kComplimentaryBalanceStorageKey"

        override fun createFromParcel(parcel: Parcel): ComplimentaryBalance {
            return ComplimentaryBalance(parcel)
        }

        override fun newArray(size: Int): Array<ComplimentaryBalance?> {
            return arrayOfNulls(size)
        }

        fun from(data:ComplimentaryBalanceData):ComplimentaryBalance {
            val complimentaryData = ComplimentaryBalance()
            complimentaryData.expiryDate = data.expiryDate
            complimentaryData.concessionaires = data.concessionaires
            complimentaryData.amount = data.amount
           return complimentaryData
        }

        /**
         * The TypeToken subclass keeps the List element type at runtime, so Gson builds
         * ComplimentaryBalance objects instead of generic maps.
         */
        private class ItemType : TypeToken<List<ComplimentaryBalance>>()

        fun fromCache(): List<ComplimentaryBalance>? {
            return try {
                val storage = SelbezaApplication.selbezaSharedPrefs()
                // Returns null both when nothing is stored and, through the catch, when the stored
                // JSON cannot be read.
                val cache = storage?.getString(kComplimentaryBalanceStorageKey, null) ?: return null
                Gson().fromJson(cache, ItemType().type)
            } catch (e:Exception) {
                null
            }
        }

        fun save(complimentaryBalances:List<ComplimentaryBalance>) {
            val storage = SelbezaApplication.selbezaSharedPrefs()
            val cacheStr = Gson().toJson(complimentaryBalances)
            // Overwrites any previous list. Saving an empty list stores an empty JSON array rather
            // than removing the key.
            storage?.edit()?.putString(kComplimentaryBalanceStorageKey, cacheStr)?.apply()
        }
    }
}
