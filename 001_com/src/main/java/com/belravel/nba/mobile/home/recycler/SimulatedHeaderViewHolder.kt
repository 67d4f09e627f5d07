/*
 * Binds a card header into a row with a title, link label, description and right-hand image. Each
 * view is hidden when its source string is empty. Clicking the link passes the link URL to
 * YCUrlResolver with the row's context. The content description comes from the style's
 * accessibility text, falling back to the header's internal name. Text colours come from the style
 * after everything else is set.
 */
package com.belravel.nba.mobile.home.recycler

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belravel.nfl.chiefs.R

import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

class SimulatedHeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    private val headerTitle = itemView.findViewById<TextView>(R.id.title)
    private val linkLabel = itemView.findViewById<TextView>(com.belravel.nfl.chiefs.R.id.link)
    private val headerDescription = itemView.findViewById<TextView>(com.belravel.nfl.chiefs.R.id.subtitle)
    private val headerImage = itemView.findViewById<ImageView>(com.belravel.nfl.chiefs.R.id.rightImage)

    fun bind(header: Card.Header, style: Style) {
        val ctx = itemView.context

        // With an empty URL no load starts, and adjustVisibility hides the image view below.
        if (header.iconUrl.isNotEmpty()) {
            Picasso.get().load(header.iconUrl).into(headerImage)
        }

        headerTitle.text = header.title
        linkLabel.text = header.link.label
        headerDescription.text = header.description

        // The listener is replaced on every bind so it carries this header's URL. If
        // YCUrlResolver.get() returns null, the click does nothing.
        linkLabel.setOnClickListener {
            YCUrlResolver.get()?.resolveUrl(header.link.url, ctx)
        }

        // Each view is shown or hidden by its own source string, and the image by its URL.
        headerTitle.adjustVisibility(header.title)
        linkLabel.adjustVisibility(header.link.label)
        headerDescription.adjustVisibility(header.description)
        headerImage.adjustVisibility(header.iconUrl)

        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(style.accessibilityText)) {
            itemView.contentDescription = header.internalName
        } else {
            itemView.contentDescription = style.accessibilityText
        }

        applyStyling(style)
    }

    private fun applyStyling(style: Style) {
        headerTitle.setTextColor(style.getCardHeaderTextColor(itemView.context))
        linkLabel.setTextColor(style.getCardTertiaryTextColor(itemView.context))
    }

    /**
     * Visibility is reset to VISIBLE each time because a recycled view may have been hidden for an
     * earlier header. For example, "" gives GONE and "Scores" gives VISIBLE.
     */
    private fun View.adjustVisibility(value: String) {
        visibility = View.VISIBLE
        if (value.isEmpty()) {
            visibility = View.GONE
        }
    }
}
