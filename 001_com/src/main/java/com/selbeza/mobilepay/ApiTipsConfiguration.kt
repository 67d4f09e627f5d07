/*
 * Holds the tips settings read from JSON: an enabled flag and a list of integer percentages.
 * toTipsConfiguration converts them into a TipsConfiguration. The class is parcelled inline inside
 * ApiClientConfigSettings.
 */
package com.selbeza.mobilepay

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiTipsConfiguration(
    @JsonProperty("enabled") var enabled: Boolean,
    @JsonProperty("percentages") var percentages: List<Int>
) : Parcelable {

    /**
     * toMutableList builds a new list, so changes made through the TipsConfiguration do not alter
     * this object's percentages.
     */
    fun toTipsConfiguration(): TipsConfiguration {
        return TipsConfiguration(
            enabled,
            percentages.toMutableList()
        )
    }

    override fun describeContents(): Int = 0

    /**
     * Writes the flag, then the count, then each value. For example, enabled with [10, 15, 20]
     * writes 1, 3, 10, 15, 20.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeInt(percentages.size)
        percentages.forEach { dest.writeInt(it) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApiTipsConfiguration> = object : Parcelable.Creator<ApiTipsConfiguration> {
            override fun createFromParcel(parcel: Parcel): ApiTipsConfiguration {
                // The flag is read before the count, matching the write order.
                var enabled = parcel.readInt() != 0
                return ApiTipsConfiguration(
                    enabled,
                    (0 until parcel.readInt()).map { parcel.readInt() })
            }

            override fun newArray(size: Int): Array<ApiTipsConfiguration?> = arrayOfNulls(size)
        }
    }
}
