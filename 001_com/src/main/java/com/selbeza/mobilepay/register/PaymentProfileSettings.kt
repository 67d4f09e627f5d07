/*
 * Holds a payment profile id and type that can be passed between Android components as a
 * Parcelable. The companion also caches lists of these objects as JSON in shared preferences,
 * under a key the caller chooses. save writes a list and fromCache reads it back.
 */
package com.selbeza.mobilepay.register

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selbeza.mobilepay.extensions.SelbezaApplication

class PaymentProfileSettings() : Parcelable {

    var paymentProfileId: String? = null
    var paymentProfileType: Int? = null

    /**
     * Fields must be read in the same order writeToParcel writes them, id first, then type.
     */
    constructor(parcel: Parcel) : this() {
        paymentProfileId = parcel.readString()
        // writeValue keeps a null type, and as? gives null rather than throwing if the stored
        // value is not an Int.
        paymentProfileType = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paymentProfileId)
        parcel.writeValue(paymentProfileType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentProfileSettings> {
        override fun createFromParcel(parcel: Parcel): PaymentProfileSettings {
            return PaymentProfileSettings(parcel)
        }

        override fun newArray(size: Int): Array<PaymentProfileSettings?> {
            return arrayOfNulls(size)
        }

        fun fromCache(id: String): List<PaymentProfileSettings>? {
            // A missing key yields null from Gson. Malformed JSON or any other exception also
            // yields null, so callers cannot tell these cases apart.
            val listOfJson: List<PaymentProfileSettings>? = try {
                val prefs = SelbezaApplication.selbezaSharedPrefs()
                Gson().fromJson(
                    prefs?.getString(id, null),
                    object : TypeToken<List<PaymentProfileSettings>>() {}.type
                )
            } catch (e: Exception) {
                null
            }
            return listOfJson
        }

        fun save(id: String, json: List<PaymentProfileSettings>?){
            // A null list writes nothing, so any earlier entry under that key is kept.
            json?.let {
                val prefs = SelbezaApplication.selbezaSharedPrefs()
                val serializedPPS = Gson().toJson(it)
                // apply saves in the background, so a read that follows right after sees the
                // in-memory value.
                prefs?.edit()?.putString(id, serializedPPS)?.apply()
            }
        }
    }
}
