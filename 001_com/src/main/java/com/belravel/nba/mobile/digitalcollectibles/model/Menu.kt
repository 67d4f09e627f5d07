/*
 * Gson-mapped menu entry with label, name, type, icon image and sequence number; link is its only
 * nullable field and stays null when the JSON omits it.
 */
package com.belravel.nba.mobile.digitalcollectibles.model

import com.google.gson.annotations.SerializedName

class Menu {

    @SerializedName("link")
    var link: String? = null

    @SerializedName("uuid")
    var uuid = ""

    @SerializedName("sequence_number")
    var sequenceNumber = -1

    @SerializedName("name")
    var name = ""

    @SerializedName("label")
    var label = ""

    @SerializedName("icon_image_url")
    var imageUrl = ""

    @SerializedName("type")
    var type = ""

}
