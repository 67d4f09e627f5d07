/*
 * Integration setting that can travel in a Bundle or Intent through Parcelable. The getter
 * annotation keeps its Jackson JSON key as isGlobal. writeToParcel and createFromParcel must use
 * the same field order: integrationType, valueType, value, isGlobal.
 */
package com.selbeza.mobilepay.signIn

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

class IntegrationData(
    val integrationType: Int,
    val valueType: Int,
    val value: String,
    @get:JsonProperty("isGlobal") val isGlobal: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(integrationType)
        out.writeInt(valueType)
        out.writeString(value)
        // The Boolean is written as 1 or 0, and reading treats any non-zero value as true.
        out.writeInt(if (isGlobal) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<IntegrationData> {
        override fun createFromParcel(source: Parcel): IntegrationData {
            return IntegrationData(source.readInt(), source.readInt(), source.readString()!!, source.readInt() != 0)
        }

        override fun newArray(size: Int): Array<IntegrationData?> {
            return arrayOfNulls(size)
        }
    }
}
