/*
 * Binds the parts that event cards have in common (analytics name, title, formatted date, image,
 * share button and styling) from the card's event item. Subclasses reach the same views through
 * the getters to add their date formats and buttons.
 */
package com.belravel.nba.mobile.home.recycler.eventviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.ui.YCShareButtonView
import com.belravel.nfl.chiefs.R

/**
 * The views that every event card has: title, date, image and share button, inside the
 * card_event_container. Subclasses format the date and add their buttons.
 */
open class BaseEventViewHolder(itemView: View, protected val provider: MiscDataProvider?) : BaseViewHolder(itemView) {

    /**
     * Every lookup is nullable, so a layout that lacks one of these views simply skips that view's
     * step in bind.
     */
    private val eventTitle: TextView? = itemView.findViewById(R.id.card_event_title)
    private val eventDate: TextView? = itemView.findViewById(R.id.card_event_date)
    private val eventImage: ImageView? = itemView.findViewById(R.id.card_event_image)
    private val shareButton: YCShareButtonView? = itemView.findViewById(R.id.card_event_share_button)
    private val container: ViewGroup? = itemView.findViewById(R.id.card_event_container)

    fun getEventTitle(): TextView? = eventTitle

    fun getEventDateView(): TextView? = eventDate

    fun getShareButton(): YCShareButtonView? = shareButton

    fun getContainer(): ViewGroup? = container

    override fun bind(card: ShadowCard) {
        // A card without an event item is left as it was, with neither analytics nor styling
        // updated.
        val event = Card.getEventItem(card) ?: return
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
            card.contentType, card.analyticsId, card.carouselPosition, event.id))
        eventTitle?.text = event.title
        eventDate?.text = event.date_formatted
        eventImage?.let { image ->
            image.setImageResource(R.drawable.card_image_placeholder)
            if (event.imageUrl.isNotBlank()) {
                Glide.with(context).load(event.imageUrl.trim()).into(image)
            }
        }
        shareButton?.apply {
            // The share button shows only when both the card style and the event's social data
            // allow sharing, and it is hidden otherwise, which also resets recycled holders.
            if (card.style.showShareButton && event.social.isShareable) {
                setShareData(event, cardView.major, cardView.minor)
                show()
            } else {
                hide()
            }
        }
        // Styling runs last, after all content is set.
        updateStyling(card.style)
    }
}
