/*
 * Shows the account's avatars in a RecyclerView and tracks one selected entry. The list sits in a
 * MutableLiveData filled from BelravelAccountManager, and each new value redraws every row.
 * Tapping a row writes that row's position to selectedIndex, and the setter rebinds all rows. On
 * bind, the selected row gets a ring in the style's colours and every other row a transparent one.
 * Icons load through Picasso with a circular transform, or show a placeholder when the URL is
 * empty.
 */
package com.belravel.nba.mobile.home.recycler

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.getStyledCircleDrawable
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.data.Avatar
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.ui.ImageViewCircleTransformer
import com.belravel.nfl.chiefs.R

class ProfileAvatarDialogAdapter (val style: Style) : RecyclerView.Adapter<ProfileAvatarDialogAdapter.AvatarViewHolder>() {

    val itemsLiveData : MutableLiveData<ArrayList<Avatar>> = MutableLiveData(arrayListOf())

    init {
        // The observer is registered before the value is assigned, so the first assignment also
        // refreshes the list.
        itemsLiveData.observeForever { notifyDataSetChanged() }
        itemsLiveData.value = BelravelAccountManager.getAvatars()
    }

    /**
     * -1 means nothing is selected, because no row position equals it. The setter redraws every
     * row so that both the old and the new selection update.
     */
    var selectedIndex : Int = -1
    set(value) {
        field = value
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows.
        return itemsLiveData.value?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : AvatarViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.profile_avatar_item, parent, false)
        return AvatarViewHolder(view)
    }

    override fun onBindViewHolder(holder: AvatarViewHolder, position: Int) {
        // Guards against a position past the end of the current list, which can happen if the list
        // was replaced before the rebind.
        val items = itemsLiveData.value ?: return
        if (position < items.size)
            holder.bind(items[position], position)
    }

    open inner class AvatarViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconBG : View = view.findViewById(R.id.avatar_background)
        val icon : ImageView = view.findViewById(R.id.avatar_icon)
        val title : TextView = view.findViewById(R.id.avatar_title)

        /**
         * This is refreshed on every bind, so the click listener set once in init reports the
         * row's current position after the holder is recycled.
         */
        var index = -1

        init {
            // For example, tapping the third row sets selectedIndex to 2, which triggers a full
            // rebind so that row draws the styled ring.
            view.setOnClickListener {
                selectedIndex = index
            }
        }

        open fun bind(item: Avatar, position: Int) {
            index = position
            if (item.imageUrl.isNotEmpty()) {
                Picasso.get().load(item.imageUrl)
                    .transform(ImageViewCircleTransformer())
                    .into(icon)
            } else {
                // Cancels any load still pending for this recycled view so it cannot later
                // overwrite the placeholder.
                Picasso.get().cancelRequest(icon)
                icon.setImageResource(R.drawable.hi_res_player_profile_placeholder)
            }

            with(title) {
                text = item.title
                setTextColor(style.getCardPrimaryTextColor(context))
            }

            // The check uses the position passed to bind, so only the row whose position equals
            // selectedIndex is drawn as selected.
            with(iconBG) {
                // the selected avatar gets a styled ring, all others a transparent one
                val ringDrawable = if (selectedIndex == position) {
                    GradientDrawable().getStyledCircleDrawable(style.getCardBGColor(context),
                        style.getCardPrimaryTintColor(context), STROKE_WIDTH)
                } else {
                    GradientDrawable().getStyledCircleDrawable(Color.TRANSPARENT,
                        Color.TRANSPARENT, STROKE_WIDTH)
                }

                background = ringDrawable
            }
        }
    }

    companion object {
        private const val STROKE_WIDTH = 1
    }
}
