/*
 * Builds a medalist table card: a fixed header row plus one inflated row per medalist showing
 * athlete, event, a medal icon and the games. Each bind empties the row container and both
 * tracking lists, then refills them, so a reused holder shows only the current card's rows. The
 * lists record the text views that received text and each row's divider. The colour overrides
 * recolour those row views along with the header labels and header container.
 */
package com.belravel.nba.mobile.home.recycler.gamesportviewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belravel.common.android.ui.hide
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.sports.data.GameMedalist
import com.belravel.nba.mobile.sports.data.GameSport
import com.belravel.nfl.chiefs.R

class CardGameSportE25ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    val headerContainer = itemView.findViewById<LinearLayout>(R.id.card_header_container)
    val athleteHeaderLabel = itemView.findViewById<TextView>(R.id.card_athlete_header_label)
    val eventHeaderLabel = itemView.findViewById<TextView>(R.id.card_event_header_label)
    val finishHeaderLabel = itemView.findViewById<TextView>(R.id.card_finish_header_label)
    val gamesHeaderLabel = itemView.findViewById<TextView>(R.id.card_games_header_label)
    val rowContainer = itemView.findViewById<LinearLayout>(R.id.card_medalist_row_container)
    val primaryTextViewList: ArrayList<TextView> = arrayListOf()
    val borderViewList: ArrayList<View> = arrayListOf()

    override fun bind(card: ShadowCard) {
        val cardItem = Card.getGameSportItem(card)

        cardItem?.let { dataCard ->

            rowContainer.removeAllViews()
            primaryTextViewList.clear()
            borderViewList.clear()

            val medals = dataCard.medalists.medalists
            for (medal: GameMedalist in medals) {
                // Passing rowContainer with attachToRoot false gives the row that parent's layout
                // params, but it is added only by the addView call below.
                val newRow = LayoutInflater.from(context)
                    .inflate(R.layout.medalist_table_row, rowContainer, false)

                val athleteLabel = newRow.findViewById<TextView>(R.id.card_athlete_label)
                val eventLabel = newRow.findViewById<TextView>(R.id.card_event_label)
                val medalImage = newRow.findViewById<ImageView>(R.id.card_medal_image)
                val gamesLabel = newRow.findViewById<TextView>(R.id.card_games_label)

                // Blank fields get an empty string and are left out of primaryTextViewList, so
                // only labels that hold text receive the primary text colour.
                if (!medal.participantName.isNullOrBlank()) {
                    athleteLabel.text = medal.participantName
                    primaryTextViewList.add(athleteLabel)
                } else {
                    athleteLabel.text = ""
                }
                if (!medal.eventname.isNullOrBlank()) {
                    eventLabel.text = medal.eventname
                    primaryTextViewList.add(eventLabel)
                } else {
                    eventLabel.text = ""
                }
                if (!medal.medal.isNullOrBlank()) {
                    // Kotlin's lowercase() ignores the device locale, so "Gold" and "GOLD" both
                    // match. Any other non-blank value leaves the image as the layout inflated it.
                    when (medal.medal.lowercase()) {
                        "gold" -> medalImage.setImageResource(R.drawable.icon_gold_medal)
                        "silver" -> medalImage.setImageResource(R.drawable.icon_silver_medal)
                        "bronze"-> medalImage.setImageResource(R.drawable.icon_bronze_medal)
                    }
                } else {
                    // The row was just inflated, so hiding the icon affects only this row and does
                    // not carry over to other rows or later binds.
                    hide(medalImage)
                }
                if (!medal.olympicGames.isNullOrBlank()) {
                    gamesLabel.text = medal.olympicGames
                    primaryTextViewList.add(gamesLabel)
                } else {
                    gamesLabel.text = ""
                }
                rowContainer.addView(newRow)
                // Each row's divider is kept so updateBackgroundAndBorderColor can paint it with
                // the card border colour.
                borderViewList.add(newRow.findViewById(R.id.card_medalist_row_divider))
            }
        }



        updateStyling(card.style)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        // Only the row labels collected during the last bind are recoloured; the header labels
        // take the secondary colour instead.
        for (textview in primaryTextViewList) {
            textview.setTextColor(color)
        }
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        athleteHeaderLabel.setTextColor(color)
        eventHeaderLabel.setTextColor(color)
        finishHeaderLabel.setTextColor(color)
        gamesHeaderLabel.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        super.updateCardPrimaryTintColor(color)
        // The header strip uses the primary tint as its background, after the base class applies
        // its own tint handling.
        headerContainer.setBackgroundColor(color)
    }

    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)
        for (borderView in borderViewList) {
            borderView.setBackgroundColor(cardBorderColor)
        }
    }
}
