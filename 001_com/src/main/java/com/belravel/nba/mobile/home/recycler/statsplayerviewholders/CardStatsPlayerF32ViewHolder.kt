/*
 * Shows one icon per sport from the player's sport list in a container, each icon loaded by
 * Picasso at a fixed 93 dp width, and colors the sport label with the style's primary text color.
 */
package com.belravel.nba.mobile.home.recycler.statsplayerviewholders

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nfl.chiefs.R

import kotlin.math.roundToInt

class CardStatsPlayerF32ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    val sportLabel: TextView = itemView.findViewById(R.id.card_sport_label)
    val iconContainer: LinearLayout = itemView.findViewById(R.id.card_sport_icon_container)

    override fun bind(card: ShadowCard) {
        Card.getPlayerStatsItem(card)?.let {

            // Emptying the container on every bind stops a recycled holder from piling up icons
            // from earlier cards; an empty sport list leaves the container blank.
            iconContainer.removeAllViews()
            it.player_card.sports.sportList.forEach {sport ->
                val iconImageView = ImageView(context)
                // The width is converted through dpToPx, and the height fills the container.
                iconImageView.layoutParams = LinearLayout.LayoutParams(dpToPx(93), ViewGroup.LayoutParams.MATCH_PARENT)
                Picasso.get().load(sport.sportIconUrl.trim()).into(iconImageView)
                iconContainer.addView(iconImageView)
            }
        }
        updateStyling(card.style)
    }

    private fun dpToPx(dp: Int): Int {
        val displayMetrics = context.resources.displayMetrics
        // Scales by density dpi over 160, e.g. densityDpi 320 gives 93 * 2 = 186 px.
        return (dp * (displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        sportLabel.setTextColor(color)
    }
}
