/*
 * Binds a card's push-notification tag to a switch whose track is tinted by state, and saves each
 * user flip through BetterC2DMManager. When the manager reports no registration, a flip first goes
 * through a consent step. On API 33 and up that step is the POST_NOTIFICATIONS runtime permission,
 * and below that it is an in-app Enable/Cancel popup. updatePushTag saves the tag, and for a tag
 * that names an exclusive_id it also saves the opposite state for the matching tags and asks for
 * the cards list to reload. Failed updates show a popup and set the switch back through
 * setToggleSilently, which the listener follows by retinting without saving.
 */
package com.belravel.nba.mobile.home.recycler.customviewholders

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat

import com.belravel.common.android.util.Popup
import com.belravel.common.android.util.RxBus
import com.belravel.common.integration.IntegrationEventManager
import com.belravel.nba.mobile.accounts.events.ForceRefreshCardsListEvent
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nfl.chiefs.R

class CardPushToggleG55ViewHolder(itemView: View, private val provider : MiscDataProvider?) : BaseViewHolder(itemView), BetterC2DMManager.RegistrationListener {

    private val pushTagTitle : TextView = itemView.findViewById(R.id.card_push_tag_name)
    private val pushTagToggle : SwitchCompat = itemView.findViewById(R.id.card_push_tag_toggle)
    /**
     * These are the default track tints from resources; updateCardSecondaryTintColor and
     * updateCardTertiaryTintColor replace them, which is why they are var.
     */
    private var secondaryTintColor = context.resources.getColor(R.color.cards_tint_secondary_color)
    private var tertiaryTintColor = context.resources.getColor(R.color.cards_tint_tertiary_color)
    private var settingToggleSilently = false

    override fun bind(card: ShadowCard) {

        val pushItem = Card.getPushToggleItem(card)

        if (pushItem != null) {
            pushTagTitle.text = pushItem.description
            // Clearing the listener first keeps the bound state from being taken as a user flip on
            // a recycled holder.
            pushTagToggle.setOnCheckedChangeListener(null)
            pushTagToggle.isChecked = pushItem.enabled
            pushTagToggle.setOnCheckedChangeListener { v, enabled ->
                pushTagToggle.isChecked = enabled
                // The tint is applied before the silent check, so a switch that was set back still
                // shows the right colour: secondary when on, tertiary when off.
                pushTagToggle.trackDrawable.setTint(if (enabled) secondaryTintColor else tertiaryTintColor)
                if (settingToggleSilently) return@setOnCheckedChangeListener
                if ( !BetterC2DMManager.isRegistered() ) {
                    checkNotificationPermission(pushItem.tag_id, enabled)
                }
                else
                {
                    updatePushTag(pushItem.tag_id, enabled)
                }
            }
        }

        val cardStyle = card.style
        updateStyling(cardStyle)

        // The track is tinted at bind time from the bound state; the listener retints it on each
        // later flip.
        if (pushTagToggle.isChecked) {
            pushTagToggle.trackDrawable.setTint(secondaryTintColor)
        }
        else {
            pushTagToggle.trackDrawable.setTint(tertiaryTintColor)
        }
    }

    /**
     * The exclusive check and the saved value come from the switch's current isChecked; enabled is
     * used only for the state sent to the excluded tags.
     */
    fun updatePushTag(tag_id: String, enabled: Boolean) {
        val tagList = BetterC2DMManager.getTagData()
        val tag     = tagList.getTag(tag_id)

        // Exclusive tag: switch off the tags it excludes
        if ( !TextUtils.isEmpty(tag.exclusive_id) && pushTagToggle.isChecked ) {
            // Turning on a tag whose exclusive_id is X sends false for every tag with tag_id X.
            // Turning it off skips this block, since isChecked is false.
            val matchingTags = tagList.filter { it.tag_id == tag.exclusive_id }
            matchingTags.forEach {
                // Each of these calls, like the one below, reports back to this holder, so a
                // failure on any of them flips this switch back.
                BetterC2DMManager.updateSetting(it.tag_id, !enabled, this)
            }

            // Other tags changed too, so have the cards list reloaded
            RxBus.getInstance().post(ForceRefreshCardsListEvent())
        }

        BetterC2DMManager.updateSetting(tag_id, pushTagToggle.isChecked, this)
    }

    private fun checkNotificationPermission(tag_id: String, enabled: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // This is called on every API 33+ path, before the permission is checked.
            BetterC2DMManager.onAcked()

            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // permission denied, boo! Ask for permission
                provider?.activityRef?.let {
                    // The activity opts in once the request (code 6) is granted.
                    ActivityCompat.requestPermissions(
                        it,
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        6
                    )
                }
            } else {
                // When the permission is already held, the holder opts in with no listener, so the
                // result of opting in is not reported here.
                BetterC2DMManager.optIn(true, null)
            }
            // The tag is saved as the switch shows it, whether or not the permission is asked.
            updatePushTag(tag_id, enabled)
        } else {
             // Below API 33, consent is asked in-app. Enable opts in, and Cancel records
             // HAS_ACKED and restores the switch.
             Popup.actionPopup(
                    provider?.activityRef,
                    "Push Notifications",
                  "${context.getString(R.string.push_app_name)} would like to send you push notifications.  Would you like to enable now?",
                    { BetterC2DMManager.optIn(true, object : BetterC2DMManager.RegistrationListener {
                        // Only a successful registration saves the tag; each other callback of
                        // this listener clears the manager state instead.
                        override fun onRegistrationSuccess(code: BetterC2DMManager.C2DMCode) {
                            updatePushTag(tag_id, enabled)
                        }

                        override fun onRegistrationError(code: BetterC2DMManager.C2DMCode) {
                            BetterC2DMManager.clearState()
                        }

                        override fun onSettingsUpdateSuccess() {
                            BetterC2DMManager.clearState()
                        }

                        override fun onSettingsUpdateError() {
                            BetterC2DMManager.clearState()
                        }

                    }) }, "Enable",
                    { BetterC2DMManager.HAS_ACKED = true
                      // Cancel puts the switch back to its state before the flip without saving: a
                      // switch flipped on returns to off.
                      setToggleSilently(!enabled)
                    }, "Cancel"
                )
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        pushTagTitle.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        pushTagToggle.thumbDrawable.setTint(color)
    }

    /**
     * The thumb takes the primary tint straight away, while the stored secondary and tertiary
     * tints reach the track only at the next bind or flip.
     */
    override fun updateCardSecondaryTintColor(color: Int) {
        this.secondaryTintColor = color
    }

    override fun updateCardTertiaryTintColor(color: Int) {
        this.tertiaryTintColor = color
    }

    /**
     * Registration results are ignored here; the pre-33 popup path handles them in its own
     * listener.
     */
    override fun onRegistrationSuccess(code: BetterC2DMManager.C2DMCode) {
        
    }

    override fun onRegistrationError(code: BetterC2DMManager.C2DMCode) {
        
    }

    override fun onSettingsUpdateSuccess() {
        IntegrationEventManager.performActionEvent("gcm tag register action type", BetterC2DMManager.getTagData())
    }

    override fun onSettingsUpdateError() {
        if(provider?.activityRef != null) {
            Popup.popup(provider.activityRef, "Problem Updating Settings", "There was a problem updating your push settings.  Please check your network connection and try again.");
        }
        // Inverting the current state undoes the failed flip without starting another save.
        setToggleSilently(!pushTagToggle.isChecked)
    }

    /**
     * Setting isChecked calls the listener synchronously, so clearing the flag right after the
     * assignment makes only that one change silent.
     */
    private fun setToggleSilently(checked: Boolean) {
        settingToggleSilently = true
        pushTagToggle.isChecked = checked
        settingToggleSilently = false
    }
}
