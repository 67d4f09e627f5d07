/*
 * Binds an event card with an action button and a border, and is open so subclasses can extend it.
 * bind returns before calling the base bind when the card has no event item. Otherwise it sets the
 * date in the format from getDateformat, wires the button, and sets the button label and border
 * color. It then calls updateStyling. The color overrides decide which views in this layout take
 * each palette color.
 */
package com.belravel.nba.mobile.home.recycler.eventviewholders

import android.content.res.ColorStateList
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView

import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.calendar.events.EventDetailActivity
import com.belravel.nba.mobile.home.CardListActivity
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nfl.chiefs.R

import java.text.ParseException
import java.text.SimpleDateFormat

open class EventH5ViewHolder(itemView: View, provider: MiscDataProvider) : BaseEventViewHolder(itemView, provider) {

    protected val eventButton = itemView.findViewById<AppCompatButton>(R.id.card_event_button)

    // this value can be overridden to set new date formats
    open fun getDateformat(): SimpleDateFormat {
        return DateFormatter.DATE_FORMATTER_DOW_MONTH_DAY_TIME
    }

    protected val border = itemView.findViewById<CardView>(R.id.card_border)

    override fun bind(card: ShadowCard) {
        val eventItem = Card.getEventItem(card) ?: return

        super.bind(card)

        try {
            this.getEventDateView()?.text = DateFormatter.formatDate(eventItem.date, getDateformat())
        }
        // fall back to default format
        catch (e: ParseException) {
            this.getEventDateView()?.text = eventItem.date_formatted
        }

        // A non-blank URL on the first button is resolved as a link. With no buttons, a null URL
        // or a blank one, the tap opens the event detail screen with this event's id and title
        // instead.
        this.eventButton?.setOnClickListener {
            eventItem.buttons.firstOrNull()?.URL?.let {
                if (it.isNotBlank()) {
                    YCUrlResolver.get()?.resolveUrl(eventItem.buttons.first().URL, context)
                    return@setOnClickListener
                }
            }
            // otherwise fall back to standard event behavior
            val intent = EventDetailActivity.createIntent(context)
            intent.putExtra("YinzMenuActivity id param", eventItem.id)
            intent.putExtra(CardListActivity.ACTIVITY_TITLE, eventItem.title)
            context.startActivity(intent)
        }
        // set the buttonTitle from Title field if exists
        eventItem.buttons.firstOrNull()?.Title?.let {
            if (it.isNotBlank()) {
                this.eventButton?.text = it
            }
        }
        this.border?.setCardBackgroundColor(card.style.getCardBorderColor(border.context))

        updateStyling(card.style)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        this.getEventTitle()?.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        this.eventButton?.setBackgroundColor(color)
        this.eventButton?.backgroundTintList = ColorStateList.valueOf(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        this.getEventDateView()?.setTextColor(color)
    }

    /**
     * Gives the button text and the share icon the tint text color, after whatever the base
     * version sets.
     */
    override fun updateCardPrimaryTintTextColor(color: Int) {
        super.updateCardPrimaryTintTextColor(color)
        this.eventButton?.setTextColor(color)
        this.getShareButton()?.setColorFilter(color)
    }
}
