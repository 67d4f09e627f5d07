/*
 * Shows a coach's detail card with a title and college and experience values. bind styles the
 * card, then asks the loader for data if the card has no coach bio item; otherwise it reports the
 * analytics minor type and fills the title and values. The title comes from the card's innerTitle
 * entry when that is non-empty text, and from the default coach string otherwise.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.widget.TextView

import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.roster.coaches.CoachBioData
import com.belravel.nfl.chiefs.R

/**
 * View holder class inherited from BaseViewHolder for CardCoachDetailF18C.
 *
 */

class CardCoachDetailF18CViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?): BaseViewHolder(itemView) {

    private val coachCollegeLabel: TextView = itemView.findViewById(R.id.card_coach_detail_college_label)
    private val coachCollegeValue: TextView = itemView.findViewById(R.id.card_coach_detail_college_value)
    private val coachExperienceLabel: TextView = itemView.findViewById(R.id.card_coach_detail_experience_label)
    private val coachExperienceValue: TextView = itemView.findViewById(R.id.card_coach_detail_experience_value)
    private val cardTitle: TextView = itemView.findViewById(R.id.card_coach_detail_title)

    override fun bind(card: ShadowCard) {

        updateStyling(card.style)

        if (Card.getCoachBioDataItem(card) == null) {
            loader?.loadDataFor(card, adapterPosition)
        } else {
            Card.getCoachBioDataItem(card)?.let {
                bindPlayerStatsData(it, card)
            }
        }
    }

    /**
     * Analytics take coachData.id together with the card's own fields, so coachData is expected to
     * be the item belonging to this card.
     */
    fun bindPlayerStatsData(coachData: CoachBioData, card: ShadowCard) {
        cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
            card.contentType,
            card.analyticsId,
            card.carouselPosition,
            coachData.id
        ).apply {
            overrideAnalyticsTypeMinor(this)
        }

        // The nullable cast throws ClassCastException if the value under innerTitle is not a
        // CharSequence.
        val innerTitle = card.additionalCardData["innerTitle"] as CharSequence?
        if (card.additionalCardData.containsKey("innerTitle") && innerTitle?.isNotEmpty() == true) {
            cardTitle.text = card.additionalCardData["innerTitle"] as CharSequence?
        } else {
            cardTitle.text = context.resources.getString(R.string.card_player_coach)
        }

        coachCollegeValue.text = coachData.college
        coachExperienceValue.text = coachData.experience
    }

    /**
     * The title and values take the primary color and the labels take the tertiary one, each after
     * the base class applies its own.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        super.updateCardPrimaryTextColor(color)
        cardTitle.setTextColor(color)
        coachCollegeValue.setTextColor(color)
        coachExperienceValue.setTextColor(color)
    }

    override fun updateCardTertiaryTextColor(color: Int) {
        super.updateCardTertiaryTextColor(color)
        coachCollegeLabel.setTextColor(color)
        coachExperienceLabel.setTextColor(color)
    }

}
