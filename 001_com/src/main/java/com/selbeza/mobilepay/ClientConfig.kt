package com.selbeza.mobilepay

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selbeza.mobilepay.extensions.SelbezaApplication

/**
 * The clientConfig object
 *
 * @property configuration The config
 * @property clientToken The clientToken
 * @constructor Create ClientConfig
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ClientConfig(
        @JsonProperty("configuration") val configuration: ClientConfigConfiguration,
        @JsonProperty("clientToken") val clientToken: String
): Parcelable {

    override fun describeContents() = 0

    /**
     * Configuration is written inline before clientToken, and createFromParcel reads them back in
     * that order, so both must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        configuration.writeToParcel(out, flags)
        out.writeString(clientToken)
    }

    companion object {

        const val kClientConfigStorageKey = "kClientConfigStorageKey"

        /**
         * Get the clientConfig from the cache
         *
         * @return the cached clientConfig, or null if none could be read
         */
        fun fromCache(): ClientConfig? =
                try {
                    // A missing preferences store or key gives a null string, which Gson maps to
                    // null. Malformed JSON throws and is caught, so callers get a config or null.
                    val preferences = SelbezaApplication.selbezaSharedPrefs()
                    Gson().fromJson<ClientConfig>(preferences?.getString(kClientConfigStorageKey, null), object : TypeToken<ClientConfig>() {}.type)
                } catch (e: Exception) {
                    null
                }

        /**
         * Save a clientConfig to the cache
         *
         * @param config the clientConfig to save; nothing is saved if null
         */
        fun save(config: ClientConfig?) {
            // A null config leaves any cached value in place.
            if (config != null) {
                val preferences = SelbezaApplication.selbezaSharedPrefs()
                val s = Gson().toJson(config)
                preferences?.edit()?.putString(kClientConfigStorageKey, s)?.apply()
            }
        }

        @JvmField val CREATOR: Parcelable.Creator<ClientConfig> = object : Parcelable.Creator<ClientConfig> {
            // A null clientToken in the parcel fails the non-null assertion and throws.
            override fun createFromParcel(parcel: Parcel): ClientConfig =
                    ClientConfig(ClientConfigConfiguration.CREATOR.createFromParcel(parcel), parcel.readString()!!)
            override fun newArray(size: Int): Array<ClientConfig?> = arrayOfNulls(size)
        }
    }
}
