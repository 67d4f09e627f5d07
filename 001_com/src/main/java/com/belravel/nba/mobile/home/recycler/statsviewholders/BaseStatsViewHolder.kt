/*
 * Binds the parts shared by stats cards: the optional sponsor logo, the card styling, and a data
 * request while the card holds no game stats item. bind reads everything from the ShadowCard, and
 * RecyclerViewDataLoader is only asked for data when that item is missing.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nfl.chiefs.R

/**
 * Base view holder class inherited from BaseViewHolder for stats cards.
 */
open class BaseStatsViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    val cardStatTitle: TextView = itemView.findViewById(R.id.card_stats_title)
    /**
     * This is nullable because findViewById returns null when the layout has no sponsor logo view,
     * and bind then skips the logo entirely.
     */
    val cardStatsSponsorImage: ImageView? = itemView.findViewById(R.id.card_stats_sponsor_logo)

    override fun bind(card: ShadowCard) {

        // Bind the sponsor logo if available
        if (cardStatsSponsorImage != null) {
            // A URL that is only whitespace counts as empty, so the logo is hidden rather than
            // loaded.
            if (card.style.sponsorLogoUrl.trim().isEmpty()) {
                cardStatsSponsorImage.hide()
            } else {
                Picasso.get().load(card.style.sponsorLogoUrl.trim()).into(cardStatsSponsorImage)
                cardStatsSponsorImage.show()
            }
        }

        updateStyling(card.style)

        if (Card.getGameStatsItem(card) == null) {
            // With a null loader no request is made and the card simply stays without stats data.
            loader?.loadDataFor(card, adapterPosition)
        }

    }

}
