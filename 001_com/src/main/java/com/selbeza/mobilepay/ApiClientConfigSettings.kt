/*
 * Holds client settings read from JSON through Jackson, where unknown keys are ignored.
 * toClientConfigSettings turns them into a ClientConfigSettings, converting the tips block and
 * copying each recognised endpoint override into its own property. The class is also Parcelable:
 * writeToParcel and CREATOR must keep exactly the same field order. ApiOverridenEndpoint and
 * ApiTipsConfiguration write their records inline within this same parcel stream.
 */
package com.selbeza.mobilepay

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiClientConfigSettings(
    @JsonProperty("overridenEndpoints") val overridenEndpoints: List<ApiOverridenEndpoint>?,
    @JsonProperty("tips") var tips: ApiTipsConfiguration,
    @JsonProperty("showGiveawayTokens") var showGiveawayTokens: Boolean,
    @JsonProperty("showMyOffers") var showMyOffers: Boolean,
    @JsonProperty("preloadTopup") var preloadTopup: Boolean,
    @JsonProperty("showPrivacyPolicy") var showPrivacyPolicy: Boolean,
    @JsonProperty("registrationType") var registrationType: Int,
    @JsonProperty("privacyPolicy") var privacyPolicy: String? = null,
    @JsonProperty("termsAndConditions") var termsAndConditions: String? = null,
    @JsonProperty("help") var help: String? = null
) : Parcelable {

    /**
     * Passes the scalar fields in the constructor, then sets each override property afterwards.
     * Endpoint codes that findByValue maps to none of the three handled types are skipped. If two
     * entries share a type, the later one wins because it overwrites the earlier.
     */
    fun toClientConfigSettings(): ClientConfigSettings {
        val clientConfigSettings = ClientConfigSettings(
            tips.toTipsConfiguration(),
            showGiveawayTokens,
            showMyOffers,
            preloadTopup,
            showPrivacyPolicy,
            registrationType,
            privacyPolicy,
            termsAndConditions,
            help
        )

        // A null list sets none of the three override properties, so they keep whatever value the
        // constructor gave them.
        overridenEndpoints?.let {
            it.forEach { item ->
                when (OverridenEndpointTypes.findByValue(item.endpoint)) {
                    OverridenEndpointTypes.Login -> clientConfigSettings.loginEndpointOverride = item.url
                    OverridenEndpointTypes.GetTokens -> clientConfigSettings.tokensEndpointOverride = item.url
                    OverridenEndpointTypes.GetBalance -> clientConfigSettings.balanceEndpointOverride = item.url
                    else -> {}
                }
            }
        }

        return clientConfigSettings
    }

    override fun describeContents(): Int = 0
    /**
     * The layout is a presence flag (0 for null, 1 for present), then the count and each endpoint,
     * then tips, the four booleans as 1/0, registrationType and the three nullable strings. For
     * example, two overrides begin the stream with 1, 2 and then two endpoint records.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        when {
            overridenEndpoints == null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(overridenEndpoints.size)
                overridenEndpoints.forEach { it.writeToParcel(dest, flags) }
            }
        }
        // Tips writes its own flag, count and percentages here, so the reader must call the tips
        // CREATOR at exactly this point.
        tips.writeToParcel(dest, flags)
        dest.writeInt(if (showGiveawayTokens) 1 else 0)
        dest.writeInt(if (showMyOffers) 1 else 0)
        dest.writeInt(if (preloadTopup) 1 else 0)
        dest.writeInt(if (showPrivacyPolicy) 1 else 0)
        dest.writeInt(registrationType)
        dest.writeString(privacyPolicy)
        dest.writeString(termsAndConditions)
        dest.writeString(help)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApiClientConfigSettings> = object : Parcelable.Creator<ApiClientConfigSettings> {
            override fun createFromParcel(parcel: Parcel): ApiClientConfigSettings {
                // The first readInt is the presence flag. The second, which is the count, is read
                // only when that flag is non-zero, matching the write side.
                val overrides = when {
                    parcel.readInt() == 0 -> null
                    else -> (0 until parcel.readInt()).map { ApiOverridenEndpoint.CREATOR.createFromParcel(parcel) }
                }
                // Kotlin evaluates arguments left to right, so these reads follow the write order.
                // Reordering either side would shift every later field.
                return ApiClientConfigSettings(
                    overrides,
                    ApiTipsConfiguration.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
            }

            override fun newArray(size: Int): Array<ApiClientConfigSettings?> = arrayOfNulls(size)
        }
    }
}
