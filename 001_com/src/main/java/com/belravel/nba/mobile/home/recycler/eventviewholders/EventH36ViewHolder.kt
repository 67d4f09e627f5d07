/*
 * Extends the H5 event card with a ticket icon driven by the event's first button. The icon is
 * hidden when there are no buttons. Otherwise it is loaded from the button's image URL or from a
 * bundled ticket drawable, and it becomes clickable when the button has a URL. The tint and text
 * overrides color the icon and share button on top of what the H5 versions set.
 */
package com.belravel.nba.mobile.home.recycler.eventviewholders

import android.view.View
import android.widget.ImageView

import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nfl.chiefs.R

class EventH36ViewHolder(root: View, provider: MiscDataProvider) : EventH5ViewHolder(root, provider) {

    val ticketIcon: ImageView = root.findViewById(R.id.ticket_image_view)

    override fun bind(card: ShadowCard) {
        super.bind(card)

        // H5's bind has already returned without binding anything when this is null, so returning
        // here leaves the icon as it was.
        val eventItem = Card.getEventItem(card) ?: return
        val button = eventItem.buttons.firstOrNull()

        if (button == null) {
            ticketIcon.visibility = View.GONE
        } else {
            ticketIcon.visibility = View.VISIBLE
            if (button.imageUrl?.isNotBlank() == true) {
                Picasso.get().load(button.imageUrl).into(ticketIcon)
            } else {
                // Cancelling first keeps a Picasso load started by an earlier binding of this
                // recycled view from replacing the local icon.
                Picasso.get().cancelRequest(ticketIcon)
                ticketIcon.setImageResource(R.drawable.icon_ticket)
            }
            if (button.URL?.isNotBlank() == true) {
                ticketIcon.setOnClickListener { v ->
                    YCUrlResolver.get().resolveUrl(button.ycUrl, v.context)
                }
            } else {
                // Clears any listener left over from an earlier binding.
                ticketIcon.setOnClickListener(null)
            }
        }
    }
    
    override fun updateCardPrimaryTintTextColor(color: Int) {
        super.updateCardPrimaryTintTextColor(color)
        ticketIcon.setColorFilter(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        super.updateCardPrimaryTintColor(color)
        ticketIcon.setBackgroundColor(color)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        super.updateCardPrimaryTextColor(color)
        getShareButton()?.setColorFilter(color)
    }
}
