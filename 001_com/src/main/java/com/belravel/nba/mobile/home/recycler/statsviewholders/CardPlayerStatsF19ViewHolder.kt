/*
 * Shows a player's bio on a recycled card with a see-more button that switches between the short
 * and the long bio. bind applies the card style, then either asks the loader for missing data or
 * calls bindPlayerStatsData. The expanded or collapsed choice is kept in a map shared through the
 * cache provider and keyed by adapter position. This lets a holder that is rebound at the same
 * position restore what the user chose.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.mobile.statistics.player.data.PlayerData
import com.belravel.nfl.chiefs.R

class CardPlayerStatsF19ViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?,
    viewHolderCache: ViewHolderCacheProvider?
) : BaseViewHolder(itemView) {

    /**
     * Maps adapter position to true (short bio, "see more") or false (long bio, "see less"). A
     * position that is not in the map counts as true.
     */
    private val bioCardsSeeMoreVisibilityCache: MutableMap<Int, Boolean>

    private val cardTitle: TextView = itemView.findViewById(R.id.card_player_stats_title)
    private val playerBio: TextView = itemView.findViewById(R.id.card_player_stats_bio)
    private val seeMoreButton: TextView = itemView.findViewById(R.id.card_player_stats_see_more_button)
    /**
     * Mirrors the state currently shown. The click listener reads it to decide which way to
     * switch.
     */
    private var isSeeMoreActive: Boolean = true

    /**
     * The elvis throws both when no cache provider is passed and when it gives no map, so this
     * holder can't be built without the shared map.
     */
    init {
        bioCardsSeeMoreVisibilityCache = viewHolderCache?.bioCardsSeeMoreVisibilityCache
            ?: throw IllegalArgumentException("Must provide see more toggle cache")
    }

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        if (Card.getPlayerStatsItem(card) == null) {
            loader?.loadDataFor(card, adapterPosition)
        } else {
            val playerData = Card.getPlayerStatsItem(card)
            playerData?.let {
                bindPlayerStatsData(it, card)
            }
        }
    }

    fun bindPlayerStatsData(playerData: PlayerData, card: ShadowCard) {
        overrideAnalyticsTypeMinor(
            cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                card.contentType, card.analyticsId,
                card.carouselPosition, playerData.id
            )
        )

        val cardTitleKeyValue: CharSequence? = card.additionalCardData["innerTitle"] as CharSequence?
        if (card.additionalCardData.containsKey("innerTitle") && cardTitleKeyValue != null && cardTitleKeyValue.isNotEmpty()) {
            cardTitle.text = card.additionalCardData["innerTitle"] as CharSequence?
        } else {
            cardTitle.text = context.resources.getString(R.string.card_player_bio)
        }

        // The state must be read back for each bind because holders are reused. For example, after
        // the user expands the card at position 4, the map holds 4→false and the long bio is shown
        // again on rebind.
        if (bioCardsSeeMoreVisibilityCache.containsKey(adapterPosition)) {
            isSeeMoreActive = bioCardsSeeMoreVisibilityCache[adapterPosition]!!
        } else {
            isSeeMoreActive = true
        }

        if (isSeeMoreActive) {
            playerBio.text = playerData.player_card.bio
            seeMoreButton.text = context.resources.getString(R.string.card_player_see_more)
        } else {
            playerBio.text = playerData.player_card.long_bio
            seeMoreButton.text = context.resources.getString(R.string.card_player_see_less)
        }

        // The button only appears when a non-blank long bio exists. It is set VISIBLE explicitly
        // because an earlier bind of this reused holder may have hidden it.
        playerData.player_card.long_bio?.let {
            if (!it.isBlank()) {
                seeMoreButton.visibility = View.VISIBLE
                // The listener replaces any earlier one and captures this bind's playerData. It
                // reads adapterPosition at click time, so the map entry follows the holder's
                // position at the moment of the click.
                seeMoreButton.setOnClickListener {
                    if (isSeeMoreActive) {
                        isSeeMoreActive = false
                        seeMoreButton.text =
                            context.resources.getString(R.string.card_player_see_less)
                        playerBio.text = playerData.player_card.long_bio
                        // Writing to the shared map is what keeps the choice after the view
                        // scrolls away and is rebound.
                        bioCardsSeeMoreVisibilityCache[adapterPosition] = false
                    } else {
                        isSeeMoreActive = true
                        seeMoreButton.text =
                            context.resources.getString(R.string.card_player_see_more)
                        playerBio.text = playerData.player_card.bio
                        bioCardsSeeMoreVisibilityCache[adapterPosition] = true
                    }
                }
            } else {
                seeMoreButton.hide()
            }
        } ?: seeMoreButton.hide()
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        super.updateCardPrimaryTextColor(color)
        cardTitle.setTextColor(color)
    }

    /**
     * The see-more button takes the tint colour rather than a text colour, so it reads as an
     * action and not as body text.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        super.updateCardPrimaryTintColor(color)
        seeMoreButton.setTextColor(color)
    }

    override fun updateCardTertiaryTextColor(color: Int) {
        super.updateCardTertiaryTextColor(color)
        playerBio.setTextColor(color)
    }
}
