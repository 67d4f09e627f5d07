/*
 * Binds an event card's action buttons on top of the base event binding. With no buttons the row
 * is hidden. With one button, the first button stretches across a container inset 60dp on each
 * side. With two buttons, both show in a full-width container. Because holders are reused across
 * cards, each branch rewrites the margins, widths, visibility, text, colours and click listeners
 * that an earlier bind may have set. A click either hands a link to YCUrlResolver or opens
 * WebActivity with the URL as a string.
 */
package com.belravel.nba.mobile.home.recycler.eventviewholders

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.calendar.events.VenueEvent
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nfl.chiefs.R

class EventH7ViewHolder(
    itemView: View,
    provider: MiscDataProvider
) : BaseEventViewHolder(itemView, provider) {
    private val buttonsContainer = itemView.findViewById<ConstraintLayout>(R.id.card_event_h7_button_container)
    private val buttonOne = itemView.findViewById<TextView>(R.id.card_event_h7_button_one)
    /**
     * Read once from the inflated layout, before any bind changes it, so the two-button branch can
     * restore the width that the one-button branch replaces with MATCH_PARENT.
     */
    private val buttonOneDefaultWidth = buttonOne.layoutParams.width
    private val buttonTwo = itemView.findViewById<TextView>(R.id.card_event_h7_button_two)
    private val eventImageGradient = itemView.findViewById<ImageView>(R.id.card_event_h7_image_gradient)
    override fun bind(card: ShadowCard) {
        // The base bind runs first so the shared event fields are filled before the buttons are
        // adjusted; if the card holds no event item, nothing below runs, including updateStyling.
        super.bind(card)
        Card.getEventItem(card)?.let { event ->

            if (event.buttons != null && event.buttons.size > 0) {
                show(buttonsContainer)
                if (event.buttons.size == 1) {
                    val buttonData = event.buttons[0]
                    hide(buttonTwo)
                    show(buttonOne)
                    // Symmetric 60dp insets on the container, combined with the MATCH_PARENT
                    // button below, keep a single button centred with a margin on both sides
                    // rather than spanning the card.
                    val layoutParams = buttonsContainer.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.marginStart = UiUtils.dpToPixels(60)
                    layoutParams.marginEnd = UiUtils.dpToPixels(60)
                    // The params are assigned back to the view because assigning layoutParams
                    // requests a new layout; changing fields on the object alone does not.
                    buttonsContainer.layoutParams = layoutParams
                    val buttonOneLayoutParams = buttonOne.layoutParams
                    buttonOneLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    buttonOne.layoutParams = buttonOneLayoutParams
                    buttonOne.text = buttonData.Title

                    //button background and text attributes
                    buttonOne.setTextColor(card.style.getCardPrimaryTintColor(context))
                    // Built from the card's background colour and primary tint with the same
                    // arguments for every button, so one and two-button cards look alike.
                    buttonOne.background = getStyledRectangleDrawable(
                        GradientDrawable(),
                        card.style.getBackgroundColor(context),
                        card.style.getCardPrimaryTintColor(context),
                        2,
                        0
                    )

                    //button click listener
                    buttonOne.setOnClickListener {
                        val buttonUrl = buttonData.ycUrl
                        // Links flagged isYCLink go to YCUrlResolver with PUSH_TOP; if
                        // YCUrlResolver.get() returns null the click does nothing. Any other URL
                        // opens in WebActivity.
                        if (buttonUrl.isYCLink) {
                            YCUrlResolver.get()?.resolveUrl(
                                buttonUrl, context,
                                URLResolver.LaunchType.PUSH_TOP
                            )
                        } else {
                            val intent = Intent(context, WebActivity::class.java)
                            // The URL is passed as a plain string extra under this exact key.
                            intent.putExtra("YinzMenuActivity url param", buttonData.ycUrl.toStringUrl())
                            context.startActivity(intent)
                        }
                    }
                } else if (event.buttons.size == 2) {
                    show(buttonOne)
                    show(buttonTwo)
                    // Clears insets the one-button branch may have left on this reused container
                    // and makes it full width.
                    val layoutParams = buttonsContainer.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.marginStart = UiUtils.dpToPixels(0)
                    layoutParams.marginEnd = UiUtils.dpToPixels(0)
                    layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    buttonsContainer.layoutParams = layoutParams
                    val buttonOneLayoutParams = buttonOne.layoutParams
                    // Puts back the layout's own button width in case a one-button bind set it to
                    // MATCH_PARENT.
                    buttonOneLayoutParams.width = buttonOneDefaultWidth
                    buttonOne.layoutParams = buttonOneLayoutParams


                    val buttonDataOne = event.buttons[0]
                    buttonOne.text = buttonDataOne.Title

                    //button background and text attributes
                    buttonOne.setTextColor(card.style.getCardPrimaryTintColor(context))
                    buttonOne.background = getStyledRectangleDrawable(
                        GradientDrawable(),
                        card.style.getBackgroundColor(context),
                        card.style.getCardPrimaryTintColor(context),
                        2,
                        0
                    )

                    //button click listener
                    buttonOne.setOnClickListener {
                        val buttonUrl = buttonDataOne.ycUrl
                        if (buttonUrl.isYCLink) {
                            YCUrlResolver.get()?.resolveUrl(
                                buttonUrl, context,
                                URLResolver.LaunchType.PUSH_TOP
                            )
                        } else {
                            val intent = Intent(context, WebActivity::class.java)
                            intent.putExtra(
                                "YinzMenuActivity url param",
                                buttonDataOne.ycUrl.toStringUrl()
                            )
                            context.startActivity(intent)
                        }
                    }

                    // The second button is styled and wired the same way as the first, using index
                    // 1.
                    val buttonDataTwo = event.buttons[1]
                    buttonTwo.text = buttonDataTwo.Title

                    //button background and text attributes
                    buttonTwo.setTextColor(card.style.getCardPrimaryTintColor(context))
                    buttonTwo.background = getStyledRectangleDrawable(
                        GradientDrawable(),
                        card.style.getBackgroundColor(context),
                        card.style.getCardPrimaryTintColor(context),
                        2,
                        0
                    )

                    //button click listener
                    buttonTwo.setOnClickListener {
                        val buttonUrl = buttonDataTwo.ycUrl
                        if (buttonUrl.isYCLink) {
                            YCUrlResolver.get()?.resolveUrl(
                                buttonUrl, context,
                                URLResolver.LaunchType.PUSH_TOP
                            )
                        } else {
                            val intent = Intent(context, WebActivity::class.java)
                            intent.putExtra(
                                "YinzMenuActivity url param",
                                buttonDataTwo.ycUrl.toStringUrl()
                            )
                            context.startActivity(intent)
                        }
                    }
                }
            } else {
                // All three are hidden so a reused holder shows no buttons from a previous card.
                hide(buttonsContainer)
                hide(buttonOne)
                hide(buttonTwo)
            }



            updateStyling(card.style)
        }
    }
}
