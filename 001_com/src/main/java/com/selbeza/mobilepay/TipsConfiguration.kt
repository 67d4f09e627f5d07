/*
 * Holds a tip setting, an enabled flag and integer percentages, filled by Jackson from JSON with
 * unknown fields ignored and passed between Android components through a Parcel.
 */
package com.selbeza.mobilepay

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class TipsConfiguration(
    @JsonProperty("enabled")
    var enabled: Boolean,
    @JsonProperty("percentages")
    var percentages: MutableList<Int>,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order is flag as 1 or 0, count, then each value; createFromParcel must read in this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeInt(percentages.size)
        percentages.forEach { parcel.writeInt(it) }
    }

    companion object CREATOR : Parcelable.Creator<TipsConfiguration> {
        override fun createFromParcel(parcel: Parcel): TipsConfiguration {
            val enabled = parcel.readInt() != 0
            // For [10, 15] the stream after the flag is 2, 10, 15; an empty list reads count 0.
            val numberOfPercentages = parcel.readInt()
            val percentages = ArrayList<Int>(numberOfPercentages)
            repeat(numberOfPercentages) {
                percentages.add(parcel.readInt())
            }
            return TipsConfiguration(enabled, percentages)
        }

        override fun newArray(size: Int): Array<TipsConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
