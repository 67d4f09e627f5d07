/*
 * Lists the endpoint kinds, each with an integer code, and makes them parcelable. A Parcel holds
 * the constant's name rather than its code, and findByValue looks up a constant by its code.
 */
package com.selbeza.mobilepay

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
enum class OverridenEndpointTypes(val value: Int) : Parcelable {

    Login(0),
    GetTokens(4),
    GetBalance(5);

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OverridenEndpointTypes> = object : Parcelable.Creator<OverridenEndpointTypes> {
            override fun createFromParcel(parcel: Parcel): OverridenEndpointTypes {
                // valueOf throws IllegalArgumentException when the name matches no constant.
                return OverridenEndpointTypes.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<OverridenEndpointTypes?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The map is built once and keyed by code, so 4 maps to GetTokens.
         */
        private val types = values().associateBy { it.value }

        /**
         * Returns null for a code with no constant, such as 1.
         */
        fun findByValue(value: Int) = types[value]

    }
}
