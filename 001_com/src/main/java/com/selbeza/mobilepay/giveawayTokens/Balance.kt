/*
 * Holds a wallet balance made of a currency code, a preload amount and a list of
 * ComplimentaryBalance entries, and moves it between three forms. from builds it from BalanceData,
 * the Parcelable methods pass it between Android components, and save and fromCache store and read
 * it as Gson JSON in shared preferences under kBalanceStorageKey. When
 * SelbezaApplication.selbezaSharedPrefs returns null, save writes nothing and fromCache returns
 * null.
 */
package com.selbeza.mobilepay.giveawayTokens

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.transactionHistory.BalanceData

class Balance () : Parcelable {

    var currency:String = ""
    var complimentaryBalances:List<ComplimentaryBalance> = listOf<ComplimentaryBalance>()
    var preloadAmount:Double = 0.0

    /**
     * Fields must be read in the same order writeToParcel writes them: currency,
     * preloadAmount, then complimentaryBalances.
     */
    constructor(parcel: Parcel) : this() {
        currency = parcel.readString() ?: ""
        preloadAmount = parcel.readDouble()
        complimentaryBalances = parcel.createTypedArrayList(ComplimentaryBalance.CREATOR) ?: listOf()
    }

    companion object CREATOR : Parcelable.Creator<Balance> {

        const val kBalanceStorageKey = "kBalanceStorageKey"

        override fun createFromParcel(parcel: Parcel): Balance {
            return Balance(parcel)
        }

        /**
         * Gives Gson the Balance target type for fromJson in fromCache.
         */
        private class ItemType : TypeToken<Balance>()

        /**
         * Each complimentary entry is converted through ComplimentaryBalance.from into a new list,
         * and currency and preload amount are copied directly.
         */
        fun from(data:BalanceData):Balance {
            val bal = Balance()
            bal.currency = data.currency
            bal.preloadAmount = data.preloadAmount

            val complimentaryData = mutableListOf<ComplimentaryBalance>()
            data.complimentaryBalances.forEach {
                complimentaryData.add(ComplimentaryBalance.from(it))
            }

            bal.complimentaryBalances = complimentaryData
            return bal
        }

        override fun newArray(size: Int): Array<Balance?> {
            return arrayOfNulls(size)
        }

        fun fromCache(): Balance? {
            return try {
                val storage = SelbezaApplication.selbezaSharedPrefs()
                // A missing key returns null early, and the catch also turns any read or parse
                // exception into null, so callers cannot tell an empty cache from a broken one.
                val cache = storage?.getString(kBalanceStorageKey, null) ?: return null
                Gson().fromJson(cache, ItemType().type)
            } catch (e:Exception) {
                null
            }
        }

        fun save(balance: Balance) {
            val storage = SelbezaApplication.selbezaSharedPrefs()
            val balanceStr = Gson().toJson(balance)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, and it reports no failure to the caller.
            storage?.edit()?.putString(kBalanceStorageKey, balanceStr)?.apply()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currency)
        parcel.writeDouble(preloadAmount)
        // The typed list goes last, matching createTypedArrayList in the parcel constructor.
        parcel.writeTypedList(complimentaryBalances)
    }
}
