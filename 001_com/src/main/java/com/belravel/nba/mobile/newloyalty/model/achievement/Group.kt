/*
 * Gson model for a named achievement group. It pairs the group's Counts with the
 * LoyaltyAchievement list it contains.
 */
package com.belravel.nba.mobile.newloyalty.model.achievement

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Group : Serializable {
    @SerializedName("uuid")
    var uuid: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("counts")
    var counts: Counts = Counts()

    @SerializedName("achievements")
    var achievements: ArrayList<LoyaltyAchievement> = ArrayList()
}
