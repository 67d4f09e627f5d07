/*
 * Holds settings and appName read from JSON one level below ApiClientConfig. It writes them to a
 * Parcel as settings then appName and converts to ClientConfigConfiguration.
 */
package com.selbeza.mobilepay

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiClientConfigConfiguration(

    @JsonProperty("settings")
    val settings: ApiClientConfigSettings,

    @JsonProperty("appName")
    val appName: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Settings are written inline with no null flag. Its CREATOR must therefore read back
        // exactly what its writeToParcel wrote before appName is read.
        settings.writeToParcel(out, flags)
        out.writeString(appName)
    }

    fun toClientConfigConfiguration(): ClientConfigConfiguration {
        return ClientConfigConfiguration(
            settings.toClientConfigSettings(),
            appName
        )
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ApiClientConfigConfiguration> = object : Parcelable.Creator<ApiClientConfigConfiguration> {

            override fun createFromParcel(parcel: Parcel): ApiClientConfigConfiguration =
                ApiClientConfigConfiguration(
                    with(ApiClientConfigSettings.CREATOR) {createFromParcel(parcel)},
                    parcel.readString()!!)

            override fun newArray(size: Int) = kotlin.arrayOfNulls<ApiClientConfigConfiguration?>(size)

        }
    }
}
