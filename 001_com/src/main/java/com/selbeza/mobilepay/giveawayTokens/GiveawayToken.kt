/*
 * Models a giveaway token with an id, a name, an optional expiry date and a selection flag that
 * GiveawayTokenHolder reads to pick the button background. from copies the transport data, and the
 * Parcelable path carries only id, name and expiry. save and fromCache keep a whole token list as
 * Gson JSON in shared preferences under kGiveawayTokensStorageKey, and both do nothing when
 * preferences are unavailable.
 */
package com.selbeza.mobilepay.giveawayTokens

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.transactionHistory.GiveawayTokenData

class GiveawayToken () : Parcelable {

    /**
     * Reads id, name and expiryDate in write order. A null expiry comes back as an empty string,
     * and isSelected is not in the parcel, so it starts false.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString() ?: ""
        expiryDate = parcel.readString() ?: ""
    }

    var id:Int = 0
    var name:String = ""
    /**
     * Nullable because GiveawayTokenHolder shows a dash instead of a date when it is null.
     */
    var expiryDate:String? = ""
    var isSelected: Boolean = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(expiryDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GiveawayToken> {

        const val kGiveawayTokensStorageKey = "kGiveawayTokensStorageKey"

        override fun createFromParcel(parcel: Parcel): GiveawayToken {
            return GiveawayToken(parcel)
        }

        override fun newArray(size: Int): Array<GiveawayToken?> {
            return arrayOfNulls(size)
        }

        fun from(data:GiveawayTokenData):GiveawayToken {
            val gToken = GiveawayToken()
            gToken.id = data.id
            gToken.expiryDate = data.expiryDate
            gToken.name = data.name
            return gToken
        }

        private class ItemType : TypeToken<List<GiveawayToken>>()

        // GiveawayToken Cache

        fun fromCache(): List<GiveawayToken>? {
            return try {
                val storage = SelbezaApplication.selbezaSharedPrefs()
                val cache = storage?.getString(kGiveawayTokensStorageKey, null) ?: return null
                // Gson restores every serialized field, isSelected included, so a token saved
                // while selected comes back selected.
                Gson().fromJson(cache, ItemType().type)
            } catch (e:Exception) {
                null
            }
        }

        fun save(gt:List<GiveawayToken>) {
            val storage = SelbezaApplication.selbezaSharedPrefs()
            val cacheStr = Gson().toJson(gt)
            storage?.edit()?.putString(kGiveawayTokensStorageKey, cacheStr)?.apply()
        }
    }
}
