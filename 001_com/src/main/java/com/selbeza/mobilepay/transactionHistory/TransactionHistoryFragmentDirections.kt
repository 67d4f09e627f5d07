/*
 * Builds the navigation directions for the two actions that leave the history screen. The payment
 * action carries tokens, tip and isPayment in its argument bundle. The details-dialog action
 * carries no arguments. The private constructor means instances come only from the companion's
 * factory functions.
 */
package com.selbeza.mobilepay.transactionHistory

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.selbeza.mobilepay.R

@Suppress("UNUSED_PARAMETER")
class TransactionHistoryFragmentDirections private constructor() {
  data class ActionTransactionHistoryFragmentToPaymentFragment(
      val tokens: IntArray?,
      val tip: IntArray?,
      val isPayment: Boolean = true
  ) : NavDirections {
    /**
     * The destination is resolved from the action id in the navigation graph.
     */
    override val actionId: Int get() = R.id.action_transactionHistoryFragment_to_paymentFragment

    /**
     * The getter builds a new Bundle on every read, and null arrays are stored as null entries
     * under their keys.
     */
    override val arguments: Bundle get() = Bundle().apply {
      this.putIntArray("tokens", this@ActionTransactionHistoryFragmentToPaymentFragment.tokens)
      this.putIntArray("tip", this@ActionTransactionHistoryFragmentToPaymentFragment.tip)
      this.putBoolean("isPayment", this@ActionTransactionHistoryFragmentToPaymentFragment.isPayment)
    }
  }

  companion object {
    fun actionTransactionHistoryFragmentToPaymentFragment(
      tokens: IntArray?,
      tip: IntArray?,
      isPayment: Boolean = true
    ): NavDirections = ActionTransactionHistoryFragmentToPaymentFragment(tokens, tip, isPayment)

    fun actionTransactionHistoryFragmentToTransactionDetailsDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_transactionHistoryFragment_to_transactionDetailsDialog)
  }
}
