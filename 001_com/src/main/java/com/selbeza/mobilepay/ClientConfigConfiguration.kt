/*
 * Holds the settings and app name nested in a client config, and writes them to a Parcel and reads
 * them back in a fixed order.
 */
package com.selbeza.mobilepay

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ClientConfigConfiguration(
        @JsonProperty("settings") val settings: ClientConfigSettings,
        @JsonProperty("appName") val appName: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Settings go first, so that createFromParcel reads the same order; changing either side
        // would misread the parcel.
        settings.writeToParcel(out, flags)
        out.writeString(appName)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ClientConfigConfiguration> = object : Parcelable.Creator<ClientConfigConfiguration> {
            // Reads the settings with their own creator before the app name, as writeToParcel
            // wrote them.
            override fun createFromParcel(parcel: Parcel): ClientConfigConfiguration =
                    ClientConfigConfiguration(ClientConfigSettings.CREATOR.createFromParcel(parcel), parcel.readString()!!)
            override fun newArray(size: Int): Array<ClientConfigConfiguration?> = arrayOfNulls(size)
        }
    }
}
