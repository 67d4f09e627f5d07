/*
 * Fills a player profile card with a headshot, a reformatted birth date, and the birthplace, home
 * province and hometown text, then applies the card style. Labels take the style's primary text
 * color and the data fields take the secondary one. When the card has no player stats item, no
 * field is touched, so a recycled holder keeps its earlier values.
 */
package com.belravel.nba.mobile.home.recycler.statsplayerviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nfl.chiefs.R

import java.text.SimpleDateFormat
import java.util.Locale

class CardStatsPlayerF31ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    val headshotImageView: ImageView = itemView.findViewById(R.id.card_headshot)

    val birthdayLabel: TextView = itemView.findViewById(R.id.card_birthday_label)
    val birthdayTextView: TextView = itemView.findViewById(R.id.card_birthday_data)

    val birthplaceLabel: TextView = itemView.findViewById(R.id.card_birthplace_label)
    val birthplaceTextView: TextView = itemView.findViewById(R.id.card_birthplace_data)

    val homeProvinceLabel: TextView = itemView.findViewById(R.id.card_home_province_label)
    val homeProvinceTextView: TextView = itemView.findViewById(R.id.card_home_province_data)

    val hometownLabel: TextView = itemView.findViewById(R.id.card_hometown_label)
    val hometownTextView: TextView = itemView.findViewById(R.id.card_hometown_data)


    override fun bind(card: ShadowCard) {
        Card.getPlayerStatsItem(card)?.let {
            // A null or blank headshot URL skips loading and puts the placeholder back.
            if (!it.player_card.headshotUrl.isNullOrBlank()) {
                Picasso.get().load(it.player_card.headshotUrl.trim()).into(headshotImageView)
            } else {
                // Cancelling first stops a still-running load from an earlier binding of this
                // recycled view from replacing the placeholder.
                Picasso.get().cancelRequest(headshotImageView)
                headshotImageView.setImageResource(R.drawable.hi_res_player_profile_placeholder)
            }
            try {
                // The source format is parsed in US English and the display format uses the
                // default locale, e.g. "03/15/1990 02:30:00 PM" becomes "March 15, 1990".
                val sourceFormatter = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
                val date = sourceFormatter.parse(it.player_card.birthDate)
                val destinationFormat = SimpleDateFormat("MMMM dd, yyyy")
                val formattedTs = destinationFormat.format(date)
                birthdayTextView.text = formattedTs
            } catch (e: Exception) {
                // Any failure, such as a null birth date or text that does not match the source
                // pattern, leaves the birthday field empty instead of showing stale text.
                DLog.e("Date parsing failed for CountDownClock card", e)
                birthdayTextView.text = ""
            }

            // These three values are copied as they are, with no blank check, so an empty value
            // shows an empty field.
            birthplaceTextView.text = it.player_card.birthPlace
            homeProvinceTextView.text = it.player_card.homeProvince
            hometownTextView.text = it.player_card.hometown
        }
        updateStyling(card.style)
    }

    /**
     * Only the labels get the primary color; their values are colored in
     * updateCardSecondaryTextColor.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        birthdayLabel.setTextColor(color)
        birthplaceLabel.setTextColor(color)
        homeProvinceLabel.setTextColor(color)
        hometownLabel.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        birthdayTextView.setTextColor(color)
        birthplaceTextView.setTextColor(color)
        homeProvinceTextView.setTextColor(color)
        hometownTextView.setTextColor(color)
    }
}
