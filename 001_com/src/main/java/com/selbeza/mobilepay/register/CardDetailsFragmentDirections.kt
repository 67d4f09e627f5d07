/*
 * Builds the navigation action from the card details screen to the payment success splash, packing
 * pop, type and message into its argument bundle.
 */
package com.selbeza.mobilepay.register

import android.os.Bundle
import androidx.navigation.NavDirections
import com.selbeza.mobilepay.R

class CardDetailsFragmentDirections private constructor() {
  data class ActionCardDetailsFragmentToPaymentSuccessSplash2(
    val pop: Boolean = true,
    val type: String,
    val message: String?
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_cardDetailsFragment_to_paymentSuccessSplash2

    override val arguments: Bundle
      get() {
        // A new Bundle is built on each read, and a null message is stored as null under its key.
        val result = Bundle()
        result.putBoolean("pop", this.pop)
        result.putString("type", this.type)
        result.putString("message", this.message)
        return result
      }
  }

  companion object {
    /**
     * pop is true when the caller leaves it out.
     */
    fun actionCardDetailsFragmentToPaymentSuccessSplash2(
      pop: Boolean = true,
      type: String,
      message: String?
    ): NavDirections =
        ActionCardDetailsFragmentToPaymentSuccessSplash2(pop, type, message)
  }
}
