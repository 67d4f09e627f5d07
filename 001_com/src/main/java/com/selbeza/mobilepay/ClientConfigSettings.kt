/*
 * Holds the client settings that Jackson reads from JSON and that Android passes between
 * components as a Parcel. Jackson fills each constructor property from the JSON key of the same
 * name and skips unknown keys. A Parcel stores no field names, so writeToParcel and
 * CREATOR.createFromParcel must keep exactly the same field order.
 */
package com.selbeza.mobilepay

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ClientConfigSettings(
    @JsonProperty("tips") var tips: TipsConfiguration,
    @JsonProperty("showGiveawayTokens") var showGiveawayTokens: Boolean,
    @JsonProperty("showMyOffers") var showMyOffers: Boolean,
    @JsonProperty("preloadTopup") var preloadTopup: Boolean,
    @JsonProperty("showPrivacyPolicy") var showPrivacyPolicy: Boolean,
    @JsonProperty("registrationType") var registrationType: Int,
    @JsonProperty("privacyPolicy") var privacyPolicy: String? = null,
    @JsonProperty("termsAndConditions") var termsAndConditions: String? = null,
    @JsonProperty("help") var help: String? = null,
    @JsonProperty("loginEndpointOverride") var loginEndpointOverride: String? = null,
    @JsonProperty("tokensEndpointOverride") var tokensEndpointOverride: String? = null,
    @JsonProperty("balanceEndpointOverride") var balanceEndpointOverride: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The tips object writes its own fields first, and createFromParcel reads them back
        // through TipsConfiguration.CREATOR at the same point.
        tips.writeToParcel(parcel, flags)
        // Each Boolean is stored as 1 or 0. On reading, any non-zero int counts as true.
        parcel.writeInt(if (showGiveawayTokens) 1 else 0)
        parcel.writeInt(if (showMyOffers) 1 else 0)
        parcel.writeInt(if (preloadTopup) 1 else 0)
        parcel.writeInt(if (showPrivacyPolicy) 1 else 0)
        parcel.writeInt(registrationType)
        // Parcel.writeString accepts null and readString returns it, so the nullable strings keep
        // null through the round trip.
        parcel.writeString(privacyPolicy)
        parcel.writeString(termsAndConditions)
        parcel.writeString(help)
        parcel.writeString(loginEndpointOverride)
        parcel.writeString(tokensEndpointOverride)
        parcel.writeString(balanceEndpointOverride)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ClientConfigSettings> {
        override fun createFromParcel(parcel: Parcel): ClientConfigSettings {
            // The arguments are positional and must follow the write order. Swapping two reads of
            // the same type would put values into the wrong fields without any error.
            return ClientConfigSettings(
                TipsConfiguration.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ClientConfigSettings?> {
            // The slots start as null for the caller to fill.
            return arrayOfNulls(size)
        }
    }
}
