/*
 * Pairs an integer endpoint code with the URL that replaces it, and parcels the pair as an int
 * followed by a string.
 */
package com.selbeza.mobilepay

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiOverridenEndpoint(
    @JsonProperty("endpoint") val endpoint: Int,
    @JsonProperty("url") val url: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(endpoint)
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApiOverridenEndpoint> = object : Parcelable.Creator<ApiOverridenEndpoint> {
            override fun createFromParcel(parcel: Parcel): ApiOverridenEndpoint {
                // The `!!` turns a null string read into a NullPointerException. The writer stores
                // url as a non-nullable String, and the reads follow the write order.
                return ApiOverridenEndpoint(parcel.readInt(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ApiOverridenEndpoint?> = arrayOfNulls(size)
        }
    }
}
