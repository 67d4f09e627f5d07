/*
 * Shows a cheerleader's bio on a card, with a button that switches between the short and long bio.
 * bind applies styling and then either asks the loader for data or, when the cheerleader item is
 * present, fills the title, bio and button. The short-or-long choice for each adapter position is
 * kept in a map taken from the cache provider. A recycled holder therefore restores the choice
 * made for its current position, and the click listener writes every toggle back to that map.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.widget.TextView

import com.belravel.common.android.ui.hide
import com.belravel.nba.mobile.cheerleaders.calendar.data.Cheerleader
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nfl.chiefs.R

/**
 * View holder class inherited from BaseViewHolder for CardCheerleaderDetailF19L.
 *
 */

class CardCheerleaderDetailF19LViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?,
    viewHolderCache: ViewHolderCacheProvider?
) : BaseViewHolder(itemView) {

    private val cheerLeaderBio: TextView = itemView.findViewById(R.id.card_player_stats_bio)
    private val seeMoreButton: TextView = itemView.findViewById(R.id.card_player_stats_see_more_button)
    private val cardTitle: TextView = itemView.findViewById(R.id.card_player_stats_title)

    /**
     * True means the short bio is shown. It is taken from the cache entry for the current
     * position, or reset to true when the cache holds no entry.
     */
    private var isSeeMoreActive: Boolean = true

    /**
     * The map is shared through the cache provider and keyed by adapter position: true means the
     * short bio is shown and false the long bio.
     */
    private val bioCardsSeeMoreVisibilityCache: MutableMap<Int, Boolean>

    init {
        // A null provider fails construction with IllegalArgumentException, which is what lets the
        // map field be non-null.
        require(viewHolderCache != null) { "Must provide see more toggle cache" }
        bioCardsSeeMoreVisibilityCache = viewHolderCache.bioCardsSeeMoreVisibilityCache
    }

    override fun bind(card: ShadowCard) {

        updateStyling(card.style)

        if (Card.getCheerleaderItem(card) == null) {
            // Without a cheerleader item only the loader is called, and the title, bio and button
            // are not touched.
            loader?.loadDataFor(card, adapterPosition)
        } else {
            Card.getCheerleaderItem(card)?.let {
                bindCheerleaderStatsData(it, card)
            }
        }
    }

    private fun bindCheerleaderStatsData(cheerleaderData: Cheerleader, card: ShadowCard) {

        cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
            card.contentType,
            card.analyticsId,
            card.carouselPosition,
            cheerleaderData.id
        ).apply {
            overrideAnalyticsTypeMinor(this)
        }

        // The nullable cast throws ClassCastException if the value stored under this key is not a
        // CharSequence.
        val innerTitle = card.additionalCardData["innerTitle"] as CharSequence?

        if (card.additionalCardData.containsKey("innerTitle") && innerTitle?.isNotEmpty() == true) {
            cardTitle.text = card.additionalCardData["innerTitle"] as CharSequence?
        } else {
            // A missing, null or empty inner title falls back to the default bio title string.
            cardTitle.text = context.resources.getString(R.string.card_player_bio)
        }

        // A position with no entry starts on the short bio; a position toggled to the long bio
        // earlier reads false here and shows the long bio again after scrolling back.
        if (bioCardsSeeMoreVisibilityCache.containsKey(adapterPosition)) {
            isSeeMoreActive = bioCardsSeeMoreVisibilityCache[adapterPosition]!!
        } else {
            isSeeMoreActive = true
        }

        if (isSeeMoreActive) {
            cheerLeaderBio.text = cheerleaderData.shortBio
            seeMoreButton.text = context.resources.getString(R.string.card_player_see_more)
        } else {
            cheerLeaderBio.text = cheerleaderData.longBio
            seeMoreButton.text = context.resources.getString(R.string.card_player_see_less)
        }

        // A null or blank long bio hides the button, and the text chosen above stays as it is.
        if(cheerleaderData.longBio.isNullOrBlank()) {
           seeMoreButton.hide()

        } else {
            seeMoreButton.visibility = View.VISIBLE
            // The listener captures this bind's cheerleader data and reads adapterPosition at
            // click time, so the stored state goes to the position the holder has when tapped.
            seeMoreButton.setOnClickListener {
                if (isSeeMoreActive) {
                    isSeeMoreActive = false
                    seeMoreButton.text = context.resources.getString(R.string.card_player_see_less)
                    cheerLeaderBio.text = cheerleaderData.longBio
                    bioCardsSeeMoreVisibilityCache[adapterPosition] = false
                } else {
                    isSeeMoreActive = true
                    seeMoreButton.text = context.resources.getString(R.string.card_player_see_more)
                    cheerLeaderBio.text = cheerleaderData.shortBio
                    bioCardsSeeMoreVisibilityCache[adapterPosition] = true
                }
            }
        }
    }

    /**
     * The primary color goes to the title, the tertiary color to the bio and the primary tint to
     * the button, each after the base class handles its own views.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        super.updateCardPrimaryTextColor(color)
        cardTitle.setTextColor(color)
    }

    override fun updateCardTertiaryTextColor(color: Int) {
        super.updateCardTertiaryTextColor(color)
        cheerLeaderBio.setTextColor(color)
    }
    override fun updateCardPrimaryTintColor(color: Int) {
        super.updateCardPrimaryTintColor(color)
        seeMoreButton.setTextColor(color)
    }
}
