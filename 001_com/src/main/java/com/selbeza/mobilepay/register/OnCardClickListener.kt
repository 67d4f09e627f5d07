/*
 * Called by CardsListAdapter with the bound Card when its row is tapped.
 */
package com.selbeza.mobilepay.register

interface OnCardClickListener {

    fun onCardClicked(card: Card)

}
