/*
 * Maps one leaderboard JSON entry by its capitalized keys onto typed fields, with zero or
 * empty-string defaults.
 */
package com.belravel.nba.mobile.picks.model.leaderboard

import com.google.gson.annotations.SerializedName

/**
 * Score and both timestamps are read as Long, while Id and Rank are Int.
 */
data class LeaderboardUser(
    @SerializedName("Id")
    val id: Int = 0,
    @SerializedName("UserId")
    val userId: String = "",
    @SerializedName("Name")
    val name: String = "",
    @SerializedName("HeadShot")
    val headshotImageUrl: String = "",
    @SerializedName("Rank")
    val rank: Int = 0,
    @SerializedName("Score")
    val score: Long = 0,
    @SerializedName("CreateTime")
    val createTime: Long = 0,
    @SerializedName("UpdateTime")
    val updateTime: Long = 0
)
