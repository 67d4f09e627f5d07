/*
 * Builds the navigation requests that leave the giveaway tokens screen. Each nested class pairs a
 * fixed action id with an argument Bundle. The companion factories are how callers create them,
 * because the outer constructor is private. A NavController reads actionId and arguments when
 * navigating with one of these, so the receiving screen finds the values under the keys tokens,
 * tip and isPayment.
 */
package com.selbeza.mobilepay.giveawayTokens

import android.os.Bundle
import androidx.navigation.NavDirections
import com.selbeza.mobilepay.R

class GiveawayTokensFragmentDirections private constructor() {
  data class ActionGiveawayTokensFragmentToTipsFragment(
    val tokens: IntArray? = null
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_giveawayTokensFragment_to_tipsFragment

    /**
     * A new Bundle is built on every read. A null tokens array is still stored under its key, so
     * the key is present either way.
     */
    override val arguments: Bundle get() = Bundle().apply {
      putIntArray("tokens", this@ActionGiveawayTokensFragmentToTipsFragment.tokens)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ActionGiveawayTokensFragmentToTipsFragment

      // Arrays are compared by reference
      if (tokens != other.tokens) return false

      return true
    }

    /**
     * contentHashCode makes the hash follow the array values rather than the array instance, and a
     * null array hashes to 0.
     */
    override fun hashCode(): Int = tokens?.contentHashCode() ?: 0

    /**
     * contentToString prints the elements, for example tokens=[1, 2], and a null array prints as
     * null.
     */
    override fun toString(): String = "ActionGiveawayTokensFragmentToTipsFragment(tokens=" +
        "${tokens?.contentToString()})"
  }

  /**
   * Carries the chosen tokens and tip to the payment screen, and isPayment is true unless the
   * caller passes false.
   */
  data class ActionGiveawayTokensFragmentToPaymentFragment(
    val tokens: IntArray?,
    val tip: IntArray?,
    val isPayment: Boolean = true
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_giveawayTokensFragment_to_paymentFragment

    override val arguments: Bundle get() = Bundle().apply {
      putIntArray("tokens", this@ActionGiveawayTokensFragmentToPaymentFragment.tokens)
      putIntArray("tip", this@ActionGiveawayTokensFragmentToPaymentFragment.tip)
      putBoolean("isPayment", this@ActionGiveawayTokensFragmentToPaymentFragment.isPayment)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ActionGiveawayTokensFragmentToPaymentFragment

      // Arrays are compared by reference
      if (tokens != other.tokens) return false
      if (tip != other.tip) return false
      if (isPayment != other.isPayment) return false

      return true
    }

    /**
     * Combines the fields with the multiplier 31. For example, with null tokens, null tip and
     * isPayment true: 0, then 31*0+0=0, then 31*0+1=1.
     */
    override fun hashCode(): Int {
      var result = tokens?.contentHashCode() ?: 0
      result = 31 * result + (tip?.contentHashCode() ?: 0)
      result = 31 * result + (if (isPayment) 1 else 0)
      return result
    }

    override fun toString(): String = "ActionGiveawayTokensFragmentToPaymentFragment(" +
        "tokens=${tokens?.contentToString()}, " +
        "tip=${tip?.contentToString()}, " +
        "isPayment=$isPayment)"
  }

  /**
   * The factories return the NavDirections interface, so callers depend only on actionId and
   * arguments.
   */
  companion object {
    fun actionGiveawayTokensFragmentToTipsFragment(tokens: IntArray? = null): NavDirections =
        ActionGiveawayTokensFragmentToTipsFragment(tokens)

    fun actionGiveawayTokensFragmentToPaymentFragment(
      tokens: IntArray?,
      tip: IntArray?,
      isPayment: Boolean = true
    ): NavDirections = ActionGiveawayTokensFragmentToPaymentFragment(tokens, tip, isPayment)
  }
}
