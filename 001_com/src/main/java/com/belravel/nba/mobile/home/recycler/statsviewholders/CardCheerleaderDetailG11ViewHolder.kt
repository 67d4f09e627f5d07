/*
 * Shows a cheerleader's profile card: the headshot, the name, and the occupation, hometown,
 * experience and college values with their labels. bind applies styling and then either asks the
 * loader for data when the card has no cheerleader item, or reports the analytics minor type and
 * fills the views from that item. The color overrides give the name and values the primary text
 * color and the labels the tertiary one, each after the base class applies its own.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.cheerleaders.calendar.data.Cheerleader
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nfl.chiefs.R

/**
 * The loader may be null, in which case a card without cheerleader data stays unfilled.
 */
class CardCheerleaderDetailG11ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?):
    BaseViewHolder(itemView) {

    private val cheerleaderName: TextView = itemView.findViewById(R.id.card_cheerleader_name)
    private val cheerleaderImage: ImageView = itemView.findViewById(R.id.card_cheerleader_image)
    private val cheerleaderOccupationLabel: TextView = itemView.findViewById(R.id.card_cheerleader_occupation_label)
    private val cheerleaderOccupationValue: TextView = itemView.findViewById(R.id.card_cheerleader_occupation_value)
    private val cheerleaderHometownLabel: TextView = itemView.findViewById(R.id.card_cheerleader_hometown_label)
    private val cheerleaderHometownValue: TextView = itemView.findViewById(R.id.card_cheerleader_hometown_value)
    private val cheerleaderExpLabel: TextView = itemView.findViewById(R.id.card_cheerleader_exp_label)
    private val cheerleaderExpValue: TextView = itemView.findViewById(R.id.card_cheerleader_exp_value)
    private val cheerleaderCollegeLabel: TextView = itemView.findViewById(R.id.card_cheerleader_college_label)
    private val cheerleaderCollegeValue: TextView = itemView.findViewById(R.id.card_cheerleader_college_value)

    override fun bind(card: ShadowCard) {

        updateStyling(card.style)

        if (Card.getCheerleaderItem(card) == null) {
            loader?.loadDataFor(card, adapterPosition)
        } else {
            // The item is fetched a second time, and let binds only if that call also returns a
            // value.
            Card.getCheerleaderItem(card)?.let {
                bindCheerleaderStatsData(it, card)
            }
        }
    }

    private fun bindCheerleaderStatsData(cheerleaderData: Cheerleader, card: ShadowCard) {

        // The minor analytics type is built from the card's content type, analytics id and
        // carousel position plus the cheerleader id, and the result is passed to
        // overrideAnalyticsTypeMinor.
        cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
            card.contentType,
            card.analyticsId,
            card.carouselPosition,
            cheerleaderData.id
        ).apply {
            overrideAnalyticsTypeMinor(this)
        }

        // An empty headshot URL skips loading and puts the placeholder back.
        if (cheerleaderData.headShotUrl.isNotEmpty()) {
            Picasso.get().load(cheerleaderData.headShotUrl).into(cheerleaderImage)
        } else {
            // Cancelling first stops an earlier request on a recycled holder from later replacing
            // the placeholder.
            Picasso.get().cancelRequest(cheerleaderImage)
            cheerleaderImage.setImageResource(R.drawable.hi_res_player_profile_placeholder)
        }

        // The values are shown exactly as given, with no fallback text applied to any of them.
        cheerleaderName.text = cheerleaderData.name
        cheerleaderOccupationValue.text = cheerleaderData.occupation
        cheerleaderHometownValue.text = cheerleaderData.homeTown
        cheerleaderExpValue.text = cheerleaderData.experience
        cheerleaderCollegeValue.text = cheerleaderData.college
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        super.updateCardPrimaryTextColor(color)
        cheerleaderName.setTextColor(color)
        cheerleaderOccupationValue.setTextColor(color)
        cheerleaderHometownValue.setTextColor(color)
        cheerleaderExpValue.setTextColor(color)
        cheerleaderCollegeValue.setTextColor(color)
    }

    override fun updateCardTertiaryTextColor(color: Int) {
        super.updateCardTertiaryTextColor(color)
        cheerleaderOccupationLabel.setTextColor(color)
        cheerleaderHometownLabel.setTextColor(color)
        cheerleaderExpLabel.setTextColor(color)
        cheerleaderCollegeLabel.setTextColor(color)
    }

}
