/*
 * Binds one card's push-notification tag to a labelled switch, and sends each user flip to
 * BetterC2DMManager.updateSetting with this holder as the listener for the result. On success it
 * reports the current tag data as an integration action event. On failure it shows a popup when an
 * activity is available, then flips the switch back. While it flips the switch back,
 * revertingToggle is raised so the switch listener skips that change and sends no second update.
 */
package com.belravel.nba.mobile.home.recycler.customviewholders

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.belravel.common.android.util.Popup
import com.belravel.common.integration.IntegrationEventManager
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nfl.chiefs.R

class CardPushToggleG53ViewHolder(itemView: View, private val provider : MiscDataProvider?) : BaseViewHolder(itemView), BetterC2DMManager.RegistrationListener {

    private val pushTagTitle : TextView = itemView.findViewById(R.id.card_push_tag_name)
    private val pushTagToggle : SwitchCompat = itemView.findViewById(R.id.card_push_tag_toggle)
    private var revertingToggle = false

    override fun bind(card: ShadowCard) {

        val pushItem = Card.getPushToggleItem(card)

        if (pushItem != null) {
            pushTagTitle.text = pushItem.description
            // The old listener is removed before the bound state is applied, so a recycled holder
            // does not send an update for the previous card's tag.
            pushTagToggle.setOnCheckedChangeListener(null)
            pushTagToggle.isChecked = pushItem.enabled
            pushTagToggle.setOnCheckedChangeListener { v, enabled ->
                if (revertingToggle) return@setOnCheckedChangeListener
                pushTagToggle.isChecked = enabled
                BetterC2DMManager.updateSetting(pushItem.tag_id, pushTagToggle.isChecked, this)
            }
        }

        // Styling runs even when the card has no push item, and then the title and switch keep
        // whatever an earlier bind left on them.
        val cardStyle = card.style
        updateStyling(cardStyle)
    }

    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        super.updateBackgroundAndBorderColor(cardBGColor, cardBGColor, borderRadius)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        pushTagTitle.setTextColor(color)
    }

    override fun onRegistrationSuccess(code: BetterC2DMManager.C2DMCode) {
        TODO("not implemented")
    }

    override fun onRegistrationError(code: BetterC2DMManager.C2DMCode) {
        TODO("not implemented")
    }

    override fun onSettingsUpdateSuccess() {
        IntegrationEventManager.performActionEvent("gcm tag register action type", BetterC2DMManager.getTagData())
    }

    override fun onSettingsUpdateError() {
        if(provider?.activityRef != null) {
            Popup.popup(provider.activityRef, "Problem Updating Settings", "There was a problem updating your push settings.  Please check your network connection and try again.");
        }
        revertingToggle = true
        // Inverting the current state undoes the user's flip: a switch turned on whose update
        // fails goes back to off.
        pushTagToggle.isChecked = !pushTagToggle.isChecked
        revertingToggle = false
    }
}
