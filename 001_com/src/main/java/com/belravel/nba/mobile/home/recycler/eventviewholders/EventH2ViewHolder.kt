/*
 * Binds an event card whose date, ticket button and image gradient come from the card's event
 * item. bind first lets the base class bind the card. It then formats the date with a fallback and
 * shows or hides the ticket button. Finally it applies styling, a gradient built from the style's
 * primary tint, and fixed white text colors. Nothing after super.bind runs when the card has no
 * event item.
 */
package com.belravel.nba.mobile.home.recycler.eventviewholders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nfl.chiefs.R

import java.text.ParseException

class EventH2ViewHolder(itemView: View, provider: MiscDataProvider): BaseEventViewHolder(itemView, provider){

    /**
     * The ticket button is shown only when the event has a tickets link and is hidden otherwise,
     * so a reused holder never keeps a stale button visible.
     */
    private val ticketButton = itemView.findViewById<TextView>(R.id.card_event_ticket_button)

    private val eventImageGradient = itemView.findViewById<ImageView>(R.id.card_event_image_gradient)

    override fun bind(card: ShadowCard) {
        super.bind(card)

        Card.getEventItem(card)?.let { eventItem ->
            try {
                // A ParseException from the short day-of-week format falls back to the event's
                // preformatted date string; other exceptions are not caught here.
                this.getEventDateView()?.text = DateFormatter.formatDate(eventItem.date, DateFormatter.DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR)
            }
            catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                this.getEventDateView()?.text = eventItem.date_formatted
            }
            // hide or show the ticket button
            if (eventItem.has_tickets_link) {
                this.ticketButton.text = eventItem.tickets_label
                this.ticketButton.setOnClickListener {
                    // With a blank tickets URL the tap does nothing, even though the button is
                    // shown.
                    if (eventItem.tickets_url.isNotBlank()) {
                        YCUrlResolver.get()?.resolveUrl(eventItem.tickets_url, this.context)
                    }
                }
                this.ticketButton.background = GradientDrawable().getStyledRectangleDrawable(Color.TRANSPARENT, Color.WHITE, UiUtils.dpToPixels(1), 0)
                ticketButton.show()
            } else {
                ticketButton.hide()
            }
            // apply styling, then the gradient and the hard coded text colors
            updateStyling(card.style)
            applyGradient(card.style.getCardPrimaryTintColor(context))
            // This runs after updateStyling and applyGradient, so white is the last text and
            // share-icon color that bind sets.
            setHardCodedTextColors()
        }
    }

    // this card has five color palette override but the text colors are always the same
    fun setHardCodedTextColors() {
        this.getEventTitle()?.setTextColor(Color.WHITE)
        this.getEventDateView()?.setTextColor(Color.WHITE)
        this.getShareButton()?.setColorFilter(Color.WHITE)
        this.ticketButton.setTextColor(Color.WHITE)
    }

    // this card modifies the five color palette gradient
    fun applyGradient(color: Int) {
        val newGradient = GradientDrawable()
        newGradient.shape = GradientDrawable.RECTANGLE
        // gradient from black to the tint color
        newGradient.colors = intArrayOf(Color.BLACK, color)
        this.eventImageGradient.background = newGradient
    }

}
