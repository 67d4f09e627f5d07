/*
 * Shows the player name from the card's player stats item in one label, leaving it unchanged when
 * the item is missing, then applies the card style, whose primary text color colors that name.
 */
package com.belravel.nba.mobile.home.recycler.statsplayerviewholders

import android.view.View
import android.widget.TextView

import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nfl.chiefs.R

class CardStatsPlayerF30ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    val playerName: TextView = itemView.findViewById(R.id.card_name_label)

    override fun bind(card: ShadowCard) {
        Card.getPlayerStatsItem(card)?.let {
            playerName.text = it.player_card.name
        }

        updateStyling(card.style)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        playerName.setTextColor(color)
    }
}
