/*
 * Gson model for an achievement group's completion and point tallies. Counts missing from the JSON
 * stay at zero.
 */
package com.belravel.nba.mobile.newloyalty.model.achievement

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Counts : Serializable {
    @SerializedName("completions")
    var completions: Int = 0

    @SerializedName("points_earned")
    var pointsEarned: Int = 0

    @SerializedName("unique_achievements")
    var uniqueAchievements: Int = 0

    @SerializedName("unique_completions")
    var uniqueCompletions: Int = 0
}
