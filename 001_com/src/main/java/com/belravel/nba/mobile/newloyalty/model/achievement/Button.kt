/*
 * Gson model for an achievement button. JSON fields that are absent keep the empty defaults.
 */
package com.belravel.nba.mobile.newloyalty.model.achievement

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Button : Serializable {
    @SerializedName("filled")
    var filled: Boolean = false

    @SerializedName("link")
    var link: String = ""

    @SerializedName("label")
    var label: String = ""
}
