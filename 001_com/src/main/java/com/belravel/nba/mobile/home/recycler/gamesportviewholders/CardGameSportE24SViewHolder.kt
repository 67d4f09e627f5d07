/*
 * Shows a medal tally card with gold, silver and bronze counts and a header area that holds a
 * sponsor logo, a text label, or nothing. A guideline splits the layout. Its position follows the
 * header choice: the inflated percent when there is a logo or label, and 0 when there is neither.
 * Carousel and grid cards always get 0.45, whatever the header. The colour overrides give the
 * label the primary text colour and the three counts the secondary one.
 */
package com.belravel.nba.mobile.home.recycler.gamesportviewholders

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.sports.data.GameSport
import com.belravel.nfl.chiefs.R

class CardGameSportE24SViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val medalCountLabel = itemView.findViewById<TextView>(R.id.card_medal_count_label)
    private val goldMedalLabel = itemView.findViewById<TextView>(R.id.card_medal_count_gold_text)
    private val silverMedalLabel = itemView.findViewById<TextView>(R.id.card_medal_count_silver_text)
    private val bronzeMedalLabel = itemView.findViewById<TextView>(R.id.card_medal_count_bronze_text)
    private val medalSponsorImage = itemView.findViewById<ImageView>(R.id.card_medal_sponsor_image)
    private val guideLine = itemView.findViewById<Guideline>(R.id.guideline)
    /**
     * Read at construction, before any bind moves the guideline, so a later bind can restore the
     * layout's value after an earlier card set it to 0 or 0.45.
     */
    private val defaultGuidePercent = (guideLine.layoutParams as ConstraintLayout.LayoutParams).guidePercent
    override fun bind(card: ShadowCard) {
        val gameSportCard = Card.getGameSportItem(card)

        //There are 3 different possibilities for this card in terms of text (1 possibility in terms of content)
        //There can be a sponsor logo, label text, or nothing.  Where the medal counts appear should change depending on which.
        //When there is no text, the card should appear smaller.

        gameSportCard?.let { sportItem ->
            if (!TextUtils.isEmpty(sportItem.medals.goldMedals)) {
                goldMedalLabel.text = sportItem.medals.goldMedals
            } else {
                goldMedalLabel.text = "0"
            }

            if (!TextUtils.isEmpty(sportItem.medals.silverMedals)) {
                silverMedalLabel.text = sportItem.medals.silverMedals
            } else {
                silverMedalLabel.text = "0"
            }

            if (!TextUtils.isEmpty(sportItem.medals.bronzeMedals)) {
                bronzeMedalLabel.text = sportItem.medals.bronzeMedals
            } else {
                bronzeMedalLabel.text = "0"
            }

            // A sponsor logo wins over a label: if both are present, the label is hidden.
            if (card.style.sponsorLogoUrl.isNotBlank()) {
                Picasso.get().load(card.style.sponsorLogoUrl).into(medalSponsorImage)
                medalSponsorImage.visibility = View.VISIBLE
                medalCountLabel.visibility = View.GONE
                guideLine.setGuidelinePercent(defaultGuidePercent)
            } else if (card.additionalCardData.containsKey("label")) {
                medalSponsorImage.visibility = View.GONE
                medalCountLabel.visibility = View.VISIBLE
                medalCountLabel.text = card.additionalCardData["label"]
                guideLine.setGuidelinePercent(defaultGuidePercent)
            } else {
                medalSponsorImage.visibility = View.GONE
                medalCountLabel.visibility = View.GONE
                // A percent of 0 puts the guideline at the layout's edge, which the comment above
                // ties to the smaller card with no header text.
                guideLine.setGuidelinePercent(0f)
            }

            // This runs after the header branch, so it overrides it; for example, a grid card with
            // no logo or label first goes to 0 and then ends at 0.45.
            if (card.cardType == Card.CardType.Carousel || card.cardType == Card.CardType.Grid) {
                guideLine.setGuidelinePercent(0.45f)
            }
        }

        updateStyling(card.style)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        medalCountLabel.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        goldMedalLabel.setTextColor(color)
        silverMedalLabel.setTextColor(color)
        bronzeMedalLabel.setTextColor(color)
    }
}
