/*
 * Builds the basketball standings view by giving the shared table builder the W, L, PCT and GB
 * headers and a function that picks each team's four matching values.
 */
package com.belravel.nba.mobile.home.cards

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.belravel.nba.mobile.statistics.team.data.TeamData

/** The standings table with the columns that basketball leagues show: W L PCT GB. */
object NBAStandingsCardCreator {

    fun getStandingsCard(
        container: ViewGroup,
        teamData: TeamData,
        context: Context,
        analyticsMajor: String,
        cardClickListener: View.OnClickListener?,
        card: Card
    ): View? = NFLStandingsCardCreator.buildTable(context, teamData, card.style, cardClickListener,
        showRank = card.style.showStandingsRank, columns = listOf("W", "L", "PCT", "GB")) {
        // The values must follow the header order, because each row's cells line up one by one
        // with the header row.
        listOf(it.wins, it.losses, it.pct, it.gamesBehind)
    }
}
