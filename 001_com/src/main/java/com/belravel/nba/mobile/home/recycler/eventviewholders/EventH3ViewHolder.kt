/*
 * Binds an event card that shows a fixed localized event label over a transparent-to-black
 * gradient behind the title, with white text and a white share icon. bind adds these only after
 * the base class has bound the card, and only when an event item exists. Its background override
 * rounds the container and card corners but sets no background or border color.
 */
package com.belravel.nba.mobile.home.recycler.eventviewholders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nfl.chiefs.R

class EventH3ViewHolder(itemView: View, provider: MiscDataProvider): BaseEventViewHolder(itemView, provider) {
    private val eventTitleContainer = itemView.findViewById<ViewGroup>(R.id.card_event_title_container)

    private val eventLabel = itemView.findViewById<TextView>(R.id.card_event_label)

    override fun bind(card: ShadowCard) {
        super.bind(card)

        Card.getEventItem(card) ?: return

        this.eventLabel.text = context.resources.getString(R.string.card_event_event)

        applyGradient()
        setHardCodedTextColors()
    }

    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        // The array has eight entries because a GradientDrawable takes an x and a y radius for
        // each of its four corners; making them all equal gives uniform rounding.
        val backgroundRadii = FloatArray(8) { UiUtils.dpToPixels(borderRadius).toFloat() }
        // set the outside's background
        val container = this.getContainer()

        val background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = backgroundRadii
        }
        container?.background = background
        (itemView as CardView).radius = UiUtils.dpToPixels(borderRadius).toFloat()
    }

    // this card needs to hardcode the colors for this template
    fun setHardCodedTextColors() {
        this.getEventTitle()?.setTextColor(Color.WHITE)
        this.getEventDateView()?.setTextColor(Color.WHITE)
        this.eventLabel.setTextColor(Color.WHITE)
        this.getShareButton()?.setColorFilter(Color.WHITE)
    }

    // this card modifies the five color palette gradient
    fun applyGradient() {
        val gradient = GradientDrawable()
        gradient.shape = GradientDrawable.RECTANGLE
        // gradient from transparent to black behind the title
        gradient.colors = intArrayOf(Color.TRANSPARENT, Color.BLACK)
        this.eventTitleContainer.background = gradient
    }

}
