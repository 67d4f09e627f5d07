/*
 * Shows a player's short bio with a Read more toggle that swaps in the long bio as HTML and back.
 * The expanded state lives both on the player card item and in a cache from the provider, keyed by
 * adapter position, so a rebound row restores the last toggle. The button takes the card
 * background color as its text color and the primary tint as its fill.
 */
package com.belravel.nba.mobile.home.recycler.statsplayerviewholders

import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.view.View
import android.widget.TextView

import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nfl.chiefs.R

class CardStatsPlayerF33ViewHolder(itemView: View, cacheProvider: ViewHolderCacheProvider?) : BaseViewHolder(itemView) {

    val bioTextView: TextView = itemView.findViewById(R.id.card_player_short_bio)

    val buttonReadMore: TextView = itemView.findViewById(R.id.card_player_read_more_button)

    /**
     * Construction throws IllegalArgumentException when the provider or its cache is null.
     */
    private val expandedStateCache = cacheProvider?.f33PlayerBioExpandedCache ?: throw IllegalArgumentException("Must provide bio toggle cache")

    override fun bind(card: ShadowCard) {
        Card.getPlayerStatsItem(card)?.let {
            // This first assignment shows the short bio as raw text; only collapseBio and
            // expandBio parse it as HTML.
            bioTextView.text = it.player_card.bio

            if (!it.player_card.long_bio.isNullOrBlank()) {
                buttonReadMore.visibility = View.VISIBLE

                buttonReadMore.setOnClickListener { _ ->
                    if (it.player_card.isExpanded) {
                        collapseBio(it.player_card.bio)
                    } else {
                        expandBio(it.player_card.long_bio)
                    }
                    it.player_card.isExpanded = !it.player_card.isExpanded
                    // The new state is written under the current position so the restore branch
                    // below can replay it on the next bind.
                    expandedStateCache[this.adapterPosition] = it.player_card.isExpanded
                }

                // With no cached entry, the raw short bio stays and the item's own isExpanded flag
                // is left as it is.
                if (expandedStateCache.containsKey(this.adapterPosition)) {
                    it.player_card.isExpanded = expandedStateCache[this.adapterPosition]!!
                    if (it.player_card.isExpanded) {
                        expandBio(it.player_card.long_bio)
                    } else {
                        collapseBio(it.player_card.bio)
                    }
                } else {
                    buttonReadMore.text = context.getString(R.string.f33_read_more_button_label)
                }
            } else {
                buttonReadMore.hide()
            }
            // Styling sits inside the let, so a card without a player stats item is left unstyled.
            updateStyling(card.style)
        }
    }

    fun collapseBio(bio: String) {
        // Flag 0 is Html.FROM_HTML_MODE_LEGACY.
        bioTextView.text = Html.fromHtml(bio, 0)
        buttonReadMore.text = context.getString(R.string.f33_read_more_button_label)
    }

    fun expandBio(longBio: String) {
        bioTextView.text = Html.fromHtml(longBio, 0)

        buttonReadMore.text = context.getString(R.string.f33_read_less_button_label)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        bioTextView.setTextColor(color)
    }

    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)

        // The button text takes the card background color and is drawn on the tint-filled
        // background set in updateCardPrimaryTintColor.
        buttonReadMore.setTextColor(cardBGColor)
    }

    override fun updateCardBackgroundImage(cardBackgroundImageUrl: String, cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        super.updateCardBackgroundImage(cardBackgroundImageUrl, cardBGColor, cardBorderColor, borderRadius)

        buttonReadMore.setTextColor(cardBGColor)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        super.updateCardPrimaryTintColor(color)

        buttonReadMore.background = GradientDrawable().getStyledRectangleDrawable(color, color, 0, 0)
    }
}
