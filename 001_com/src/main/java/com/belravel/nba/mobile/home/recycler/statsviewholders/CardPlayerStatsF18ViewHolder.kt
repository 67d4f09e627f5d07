/*
 * Fills a recycled card with a player's height, weight, age and college, or asks the loader for
 * the player data when the card has none yet. bind applies the card style, then either hands off
 * to the loader or passes the data to bindPlayerStatsData, which sets the analytics tag, the title
 * and the four values. The colour overrides extend the base styling to this card's own labels,
 * values and separator.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.statistics.player.data.PlayerData
import com.belravel.nfl.chiefs.R

/**
 * loader may be null, and then a card without player data is simply left as it is.
 */
class CardPlayerStatsF18ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) :
    BaseViewHolder(itemView) {

    private val cardTitle: TextView = itemView.findViewById(R.id.card_player_stats_title)
    private val statsSeparator: View = itemView.findViewById(R.id.card_player_stats_separator)


    private val playerHeightLabel: TextView =
        itemView.findViewById(R.id.card_player_stats_height_label)
    private val playerHeightValue: TextView =
        itemView.findViewById(R.id.card_player_stats_height_value)

    private val playerWeightLabel: TextView =
        itemView.findViewById(R.id.card_player_stats_weight_label)
    private val playerWeightValue: TextView =
        itemView.findViewById(R.id.card_player_stats_weight_value)

    private val playerAgeLabel: TextView =
        itemView.findViewById(R.id.card_player_stats_age_label)
    private val playerAgeValue: TextView =
        itemView.findViewById(R.id.card_player_stats_age_value)

    private val playerCollegeLabel: TextView =
        itemView.findViewById(R.id.card_player_stats_college_label)
    private val playerCollegeValue: TextView =
        itemView.findViewById(R.id.card_player_stats_college_value)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        // When no player data is attached, the loader is given the card and its current adapter
        // position, and this bind sets no text at all.
        if (Card.getPlayerStatsItem(card) == null) {
            loader?.loadDataFor(card, adapterPosition)
        } else {
            val playerData = Card.getPlayerStatsItem(card)
            playerData?.let {
                bindPlayerStatsData(it, card)
            }

        }
    }

    /**
     * Public so the data can be bound straight onto this holder once it has been fetched, without
     * passing through bind again.
     */
    fun bindPlayerStatsData(playerData: PlayerData, card: ShadowCard) {
        overrideAnalyticsTypeMinor(
            cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                card.contentType,
                card.analyticsId, card.carouselPosition, playerData.id
            )
        )
        // The custom title is used only if the key exists and its value is non-null and non-empty;
        // for example an "innerTitle" of "" falls back to the default player-info string. A value
        // that is not a CharSequence makes the cast throw.
        val cardTitleKeyValue: CharSequence? = card.additionalCardData["innerTitle"] as CharSequence?
        if (card.additionalCardData.containsKey("innerTitle") && cardTitleKeyValue != null && cardTitleKeyValue.isNotEmpty()) {
            cardTitle.text = card.additionalCardData["innerTitle"] as CharSequence?
        } else {
            cardTitle.text = context.resources.getString(R.string.card_player_player_info)
        }

        // Each value field is overwritten on every bind, so a recycled holder never shows the
        // previous player's numbers.
        playerHeightValue.text = playerData.player_card.height
        playerWeightValue.text = playerData.player_card.weight
        playerAgeValue.text = playerData.player_card.age
        playerCollegeValue.text = playerData.player_card.college
    }

    /**
     * Titles and values take the primary colour, while the labels take the tertiary colour below.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        super.updateCardPrimaryTextColor(color)
        cardTitle.setTextColor(color)
        playerHeightValue.setTextColor(color)
        playerWeightValue.setTextColor(color)
        playerAgeValue.setTextColor(color)
        playerCollegeValue.setTextColor(color)
    }

    override fun updateCardTertiaryTextColor(color: Int) {
        super.updateCardTertiaryTextColor(color)
        playerHeightLabel.setTextColor(color)
        playerWeightLabel.setTextColor(color)
        playerAgeLabel.setTextColor(color)
        playerCollegeLabel.setTextColor(color)
    }

    /**
     * The separator line uses the border colour so it matches the card outline.
     */
    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)
        statsSeparator.setBackgroundColor(cardBorderColor)
    }

    /**
     * The separator is coloured here as well, so it matches the border when a background image is
     * used instead of a plain colour.
     */
    override fun updateCardBackgroundImage(
        cardBackgroundImageUrl: String,
        cardBGColor: Int,
        cardBorderColor: Int,
        borderRadius: Int
    ) {
        super.updateCardBackgroundImage(cardBackgroundImageUrl, cardBGColor, cardBorderColor, borderRadius)
        statsSeparator.setBackgroundColor(cardBorderColor)
    }
}
