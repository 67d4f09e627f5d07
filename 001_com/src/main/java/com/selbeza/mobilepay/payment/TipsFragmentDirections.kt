/*
 * Builds the navigation action from the tips screen to the payment screen. It packs tokens, tip
 * and isPayment into a Bundle under fixed keys that the destination reads.
 */
package com.selbeza.mobilepay.payment

import android.os.Bundle

import androidx.navigation.NavDirections

import com.selbeza.mobilepay.R

class TipsFragmentDirections private constructor() {
  data class ActionTipsFragmentToPaymentFragment(
    val tokens: IntArray?,
    val tip: IntArray?,
    val isPayment: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.action_tipsFragment_to_paymentFragment

    /**
     * A new Bundle is built on every read, and null arrays are stored as null under their keys.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putIntArray("tokens", this.tokens)
        result.putIntArray("tip", this.tip)
        result.putBoolean("isPayment", this.isPayment)
        return result
      }
  }

  companion object {
    fun actionTipsFragmentToPaymentFragment(
      tokens: IntArray?,
      tip: IntArray?,
      isPayment: Boolean = true
    ): NavDirections =
        ActionTipsFragmentToPaymentFragment(tokens, tip, isPayment)
  }
}
