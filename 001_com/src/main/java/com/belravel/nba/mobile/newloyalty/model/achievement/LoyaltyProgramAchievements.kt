package com.belravel.nba.mobile.newloyalty.model.achievement

import java.io.Serializable

/** A loyalty program's achievements, grouped, as its JSON gives them. */
class LoyaltyProgramAchievements : Serializable {
    val groups: List<Group> = emptyList()
}
