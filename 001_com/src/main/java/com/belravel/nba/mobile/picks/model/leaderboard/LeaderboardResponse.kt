/*
 * Maps the JSON keys Response and CurrentUser onto a user list and a single current user.
 */
package com.belravel.nba.mobile.picks.model.leaderboard

import com.google.gson.annotations.SerializedName

data class LeaderboardResponse(
    @SerializedName("Response")
    val users: List<LeaderboardUser> = emptyList(),
    @SerializedName("CurrentUser")
    val currentUser: LeaderboardUser = LeaderboardUser()
)
