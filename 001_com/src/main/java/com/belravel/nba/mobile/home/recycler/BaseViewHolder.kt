/*
 * Base for card list holders: bind fills a holder's views and updateStyling applies a Style.
 * updateStyling sets margins, then picks either the image path or the plain background and border,
 * then calls each colour hook in turn. The hooks do nothing here, so a subclass overrides only
 * those it needs. The item view must be an AnalyticsReportingCardView, which also carries the
 * analytics type name and the card click.
 */
package com.belravel.nba.mobile.home.recycler

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView
import com.belravel.nfl.chiefs.R

/**
 * The base of every card holder. The item view is the card layout's AnalyticsReportingCardView.
 * updateStyling hands each colour of the card's Style to its hook, which a holder overrides for
 * the views that take that colour.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val context: Context = itemView.context
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The cast throws ClassCastException at construction if the layout's root is another view
     * type.
     */
    val cardView: AnalyticsReportingCardView = itemView as AnalyticsReportingCardView

    abstract fun bind(card: ShadowCard)

    open fun updateStyling(style: Style) {
        // The radius stays in dp here and becomes pixels in updateBackgroundAndBorderColor.
        val radius = style.cardCornerRadius.radiusInDp
        (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            val h = UiUtils.dpToPixels(style.cardHorizontalMargin.marginInDp)
            val v = UiUtils.dpToPixels(style.cardVerticalMargin.marginInDp)
            it.setMargins(h, v, h, v)
        }
        // A blank image URL takes the plain background and border path.
        if (style.cardBackgroundImageUrl.isNotBlank()) {
            updateCardBackgroundImage(style.cardBackgroundImageUrl, style.getCardBGColor(context), style.getCardBorderColor(context), radius)
        } else {
            updateBackgroundAndBorderColor(style.getCardBGColor(context), style.getCardBorderColor(context), radius)
        }
        updateCardPrimaryTextColor(style.getCardPrimaryTextColor(context))
        updateCardSecondaryTextColor(style.getCardSecondaryTextColor(context))
        updateCardTertiaryTextColor(style.getCardTertiaryTextColor(context))
        updateCardPrimaryTintColor(style.getCardPrimaryTintColor(context))
        updateCardSecondaryTintColor(style.getCardSecondaryTintColor(context))
        updateCardTertiaryTintColor(style.getCardTertiaryTintColor(context))
        updateCardPrimaryTintTextColor(style.getCardPrimaryTintTextColor(context))
        updateCardSecondaryTintTextColor(style.getCardSecondaryTintTextColor(context))
        // An empty accessibility text keeps the view's current description.
        itemView.contentDescription = style.accessibilityText.ifEmpty { itemView.contentDescription }
    }

    open fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        // For example, a radius of 8 dp becomes dpToPixels(8) pixels, used for both the card's
        // corners and the border drawable so their curves match.
        val radiusPx = UiUtils.dpToPixels(borderRadius).toFloat()
        cardView.radius = radiusPx
        cardView.setCardBackgroundColor(cardBGColor)
        // The border is a 1 dp stroke drawn as the foreground, over the card's content.
        cardView.foreground = GradientDrawable().apply {
            cornerRadius = radiusPx
            setStroke(UiUtils.dpToPixels(1), cardBorderColor)
        }
    }

    /** Shows the image behind the card's views, in the card's colours until it loads. */
    open fun updateCardBackgroundImage(cardBackgroundImageUrl: String, cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)
        // A layout without card_background_image gets only the colours.
        val background = itemView.findViewById<ImageView?>(R.id.card_background_image) ?: return
        Glide.with(context).load(cardBackgroundImageUrl.trim()).into(background)
    }

    open fun updateCardPrimaryTextColor(color: Int) {}
    open fun updateCardSecondaryTextColor(color: Int) {}
    open fun updateCardTertiaryTextColor(color: Int) {}
    open fun updateCardPrimaryTintColor(color: Int) {}
    open fun updateCardSecondaryTintColor(color: Int) {}
    open fun updateCardTertiaryTintColor(color: Int) {}
    open fun updateCardPrimaryTintTextColor(color: Int) {}
    open fun updateCardSecondaryTintTextColor(color: Int) {}

    fun overrideAnalyticsTypeMinor(typeMinor: String) {
        // Replaces the type name that performClick reports for this card.
        cardView.typeMinor = typeMinor
    }

    fun setCardOnClickAction(listener: View.OnClickListener) {
        // The listener goes on the card view, whose performClick reports the analytics tap before
        // passing the click on.
        cardView.setOnClickListener(listener)
    }

    /** Called by the adapter when the holder's view leaves the window. */
    open fun onDetachedFromWindow() {}
}
