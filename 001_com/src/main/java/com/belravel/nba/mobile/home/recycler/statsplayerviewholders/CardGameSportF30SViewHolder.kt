/*
 * Shows the sport name from the card's game sport item in one label, leaving the label unchanged
 * if the card has none, then applies the card style, whose primary text color goes to that label.
 */
package com.belravel.nba.mobile.home.recycler.statsplayerviewholders

import android.view.View
import android.widget.TextView

import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nfl.chiefs.R

class CardGameSportF30SViewHolder(itemView: View) : BaseViewHolder(itemView) {

    val sportName: TextView = itemView.findViewById(R.id.card_name_label)

    override fun bind(card: ShadowCard) {
        Card.getGameSportItem(card)?.let {
            sportName.text = it.sportsName
        }
        updateStyling(card.style)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        sportName.setTextColor(color)
    }
}
