/*
 * Shows the dialogs that a card list opens. The favourite-player picker adds one checkbox per
 * roster player, with each box pre-checked by id. On save, the checked ids are stored first and
 * then onFavoritesSaved gets the card's position.
 */
package com.belravel.nba.mobile.home.cards

import android.content.Context
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import com.belravel.nba.mobile.personalization.FavoritePlayersSingleton
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer
import com.belravel.nba.mobileapp.databinding.ModalCardsListBinding
import com.belravel.nfl.chiefs.R

/**
 * The dialogs that cards of a card list open: a plain message, and the pick of favourite players
 * of the roster card, which saves the pick and has the card at that position bound again.
 */
class RedesignCardsListPopup(private val context: Context, private val onFavoritesSaved: (position: Int) -> Unit) {

    fun showMessagePopup(title: String, message: String) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun showEditCategoriesPopup(
        allPlayers: ArrayList<StatisticsPlayer>,
        selectedPlayers: ArrayList<StatisticsPlayer>,
        style: Style,
        position: Int,
        fromLogin: Boolean,
        internalName: String?
    ) {
        val binding = ModalCardsListBinding.inflate(android.view.LayoutInflater.from(context))
        binding.modalTitle.text = context.getString(R.string.card_f43_popup_title)
        binding.modalTitle.setTextColor(style.getCardPrimaryTextColor(context))
        binding.modalHeader.setBackgroundColor(style.getCardPrimaryTintColor(context))
        // Players are matched by id, not by object, so a selected player is checked even when it
        // is a different instance from the one in allPlayers.
        val selectedIds = selectedPlayers.map { it.id }.toSet()
        val boxes = allPlayers.map { player ->
            CheckBox(context).apply {
                // Number and name are joined by two spaces and an empty part is dropped, so a
                // player with no number shows only the name.
                text = listOf(player.number, player.name).filter { it.isNotEmpty() }.joinToString("  ")
                isChecked = player.id in selectedIds
                binding.modalContainer.addView(this)
            }
        }
        AlertDialog.Builder(context)
            .setView(binding.root)
            .setPositiveButton(R.string.card_f43_popup_save) { _, _ ->
                val ids = allPlayers.filterIndexed { i, _ -> boxes[i].isChecked }.map { it.id }
                // boxes was built in allPlayers order, so index i of each is the same player; the
                // checked ids are passed in roster order.
                FavoritePlayersSingleton.setPrefsFavoritePlayerIds(context, ids)
                onFavoritesSaved(position)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
