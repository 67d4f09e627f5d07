/*
 * Holds a configuration and client token read from JSON. It passes them between Android components
 * as a Parcel and converts them to ClientConfig. The parcel layout is the nested configuration
 * first, then the token.
 */
package com.selbeza.mobilepay

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiClientConfig(

    @JsonProperty("configuration")
    val configuration: ApiClientConfigConfiguration,

    @JsonProperty("clientToken")
    val clientToken: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Configuration goes first because createFromParcel reads it first. Swapping these lines
        // would misalign every later read.
        configuration.writeToParcel(out, flags)
        out.writeString(clientToken)
    }

    fun toClientConfig(): ClientConfig {
        val configuration = configuration.toClientConfigConfiguration()

        return ClientConfig(
            configuration,
            clientToken
        )
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ApiClientConfig> = object : Parcelable.Creator<ApiClientConfig> {

            override fun createFromParcel(parcel: Parcel): ApiClientConfig =
                ApiClientConfig(
                    with(ApiClientConfigConfiguration.CREATOR) { createFromParcel(parcel) },
                    parcel.readString()!!)

            override fun newArray(size: Int) = kotlin.arrayOfNulls<ApiClientConfig?>(size)
        }
    }
}
