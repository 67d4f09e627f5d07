/*
 * Navigation directions from the card list to the card details screen, carrying an optional Card
 * under the "card" bundle key.
 */
package com.selbeza.mobilepay.register

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.selbeza.mobilepay.R
import java.io.Serializable

class CardListFragmentDirections private constructor() {
  data class MainFragmentToCardDetails(
    val card: Card? = null
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.main_fragment_to_card_details

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The card is put as Parcelable if Card implements it, otherwise as Serializable. If it
        // implements neither, the bundle stays empty. A null card is still stored under the key.
        if (Parcelable::class.java.isAssignableFrom(Card::class.java)) {
          result.putParcelable("card", this.card as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Card::class.java)) {
          result.putSerializable("card", this.card as Serializable?)
        }
        return result
      }
  }

  companion object {
    fun mainFragmentToCardDetails(card: Card? = null): NavDirections =
        MainFragmentToCardDetails(card)
  }
}
