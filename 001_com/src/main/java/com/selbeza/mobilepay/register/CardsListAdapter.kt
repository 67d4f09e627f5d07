/*
 * Shows a list of Card objects in a RecyclerView, with one row per card built from the individual
 * card layout. onCreateViewHolder inflates a row, and onBindViewHolder passes the card at that
 * position to CardHolder.bind. bind sets every view's state on each call, because RecyclerView
 * reuses holders for other cards. The caller owns items and listener. Replacing or editing items
 * does not redraw rows by itself.
 */
package com.selbeza.mobilepay.register

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.selbeza.mobilepay.R
import com.selbeza.mobilepay.devUtil.DevUtil
import com.selbeza.mobilepay.devUtil.MobilePayFontType
import com.selbeza.mobilepay.extensions.SelbezaApplication

class CardsListAdapter : RecyclerView.Adapter<CardsListAdapter.CardHolder>() {

    var listener: OnCardClickListener? = null
    var items: MutableList<Card> = arrayListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.fragment_card_individual, parent, false)
        return CardHolder(v)
    }

    inner class CardHolder(v: View) : RecyclerView.ViewHolder(v) {

        private val view = v
        private val cardNum = view.findViewById<TextView>(R.id.card_number_text_i)
        private val name = view.findViewById<TextView>(R.id.card_name_text_i)
        private val dots = view.findViewById<TextView>(R.id.dots)
        /**
         * Read once from the inflated layout, so bind can put back the original pattern after the
         * else branch has changed it on a reused row.
         */
        private val defaultDots = dots.text
        private val expiry = view.findViewById<TextView>(R.id.card_expiry_text_i)
        private val def = view.findViewById<TextView>(R.id.default_text)

        private val cardTypeIcon = view.findViewById<ImageView>(R.id.boa_image)
        private val cardContainer = view.findViewById<ConstraintLayout>(R.id.card_individual_container)

        fun bind(card: Card) {


            val bold = DevUtil.font(MobilePayFontType.bold)
            val normal = DevUtil.font(MobilePayFontType.normal)


            cardNum.typeface = normal
            def.typeface = bold
            name.typeface = normal
            dots.typeface = normal
            expiry.typeface = normal

            cardContainer.background = SelbezaApplication.context.getDrawable(DevUtil.imageSkin(R.drawable.tmw_alt_border))

            // Shows only the last four characters, so "4111111111111111" shows "1111". A number
            // shorter than four characters is shown whole.
            cardNum.text = card.cardNumber.takeLast(4)

            // Both branches set visibility, so a reused row that showed a default card does not
            // keep the badge.
            if (card.isDefault)
                def.visibility = View.VISIBLE
            else
                def.visibility = View.GONE

            // Lowercasing lets "VISA" and "Visa" match the branches below.
            val cardType = card.cardType.lowercase()
            dots.text = defaultDots

            // Any other type, including an empty string, falls to else and shows that icon.
            when (cardType) {
                "visa" -> cardTypeIcon.setImageDrawable(SelbezaApplication.context.resources.getDrawable(R.drawable.tmw_visa))
                "mastercard" -> cardTypeIcon.setImageDrawable(SelbezaApplication.context.resources.getDrawable(R.drawable.tmw_mastercard))
                "discover" -> cardTypeIcon.setImageDrawable(SelbezaApplication.context.resources.getDrawable(R.drawable.tmw_discover))


                else -> {
                    // Only this branch changes the dots text. The other branches keep the layout's
                    // original pattern.
                    dots.text = "•  •  •  •    •  •  •  •  •  •    •  "
                    cardTypeIcon.setImageDrawable(SelbezaApplication.context.resources.getDrawable(R.drawable.tmw_american_express))
                }
            }

            // The listener is read when the row is tapped, so a listener set after binding still
            // gets clicks. While it is null, taps do nothing.
            view.setOnClickListener {
                listener?.onCardClicked(card)
            }

        }

    }
}
