/*
 * Renders a standings card inside a RecyclerView row, or asks a loader to fetch its data when the
 * card has none yet. bind fills in a default stats path, then builds the standings view with the
 * NBA or NFL creator chosen by Config and swaps it into the container. setAnalyticsMajor must run
 * before bind, because bind reads the late-initialized analytics value.
 */
package com.belravel.nba.mobile.home.recycler.standingsviewholders

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.NBAStandingsCardCreator
import com.belravel.nba.mobile.home.cards.NFLStandingsCardCreator
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nfl.chiefs.R

class StandingsViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : RecyclerView.ViewHolder(itemView) {

    private val standingsContainer = itemView.findViewById<ViewGroup>(R.id.card_standings_container)
    private val context: Context = itemView.context
    /**
     * Read by bind; reading it before setAnalyticsMajor has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var analyticsMajor : String

    fun bind(card: Card) {

        val statsPageUrl = card.parameters.path
        // A null or blank path is replaced in place on the card's parameters, so later readers of
        // the same card see the default too.
        if (statsPageUrl.isNullOrBlank()) {
            card.parameters.path = "/Stats/Team"
        }

        val shadowCard = card as ShadowCard
        if (Card.getTeamStatsItem(shadowCard) != null) {
            Card.getTeamStatsItem(shadowCard)?.let {
                val standingsCard = if (Config.isNBAApp()) {
                    NBAStandingsCardCreator.getStandingsCard(
                            standingsContainer,
                            it,
                            context,
                            this.analyticsMajor,
                            cardClickListener = null,
                            card = card
                        )!!
                } else {
                    NFLStandingsCardCreator.getStandingsCard(
                            standingsContainer,
                            it,
                            context,
                            this.analyticsMajor,
                            cardClickListener = null,
                            style = card.style
                        )!!
                }
                // Clearing first keeps a recycled holder from stacking an old standings view under
                // the new one.
                standingsContainer.removeAllViews()
                standingsContainer.addView(standingsCard)
            }
        } else {
            // Without team stats, the loader is handed this card and its position; with no loader,
            // the row stays as it is.
            loader?.loadDataFor(shadowCard, adapterPosition)
        }
    }

    fun setAnalyticsMajor(major : String) {
        analyticsMajor = major
    }
}
