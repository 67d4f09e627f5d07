/*
 * Builds the navigation requests the hub screen hands to the navigation controller: each companion
 * function returns a NavDirections that pairs an action id from R.id with an argument Bundle.
 * Seven actions carry no arguments and use ActionOnlyNavDirections. The payment and giveaway-token
 * actions use the nested data classes, which build a fresh Bundle each time arguments is read.
 */
package com.selbeza.mobilepay.hub

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selbeza.mobilepay.R

class HubFragmentDirections private constructor() {
    /**
     * Because this is a data class with IntArray fields, equality and hashCode compare the arrays
     * by reference, not by their contents.
     */
    data class MainFragmentToPayment(val tokens: IntArray?, val tip: IntArray?, val isPayment: Boolean = true) : NavDirections {
        override val actionId: Int get() = R.id.main_fragment_to_payment
        override val arguments: Bundle get() {
            val result = Bundle()
            // The keys "tokens", "tip" and "isPayment" must match the argument names the
            // destination reads, and a null array is stored as a null entry under its key.
            result.putIntArray("tokens", this.tokens)
            result.putIntArray("tip", this.tip)
            result.putBoolean("isPayment", this.isPayment)
            return result
        }
    }

    data class MainFragmentToGiveawayTokens(val isViewOnly: Boolean = true) : NavDirections {
        override val actionId: Int get() = R.id.main_fragment_to_giveaway_tokens
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putBoolean("isViewOnly", this.isViewOnly)
            return result
        }
    }

    companion object {
        fun mainFragmentToTopUp(): NavDirections = ActionOnlyNavDirections(R.id.main_fragment_to_top_up)

        fun mainFragmentToSettings(): NavDirections = ActionOnlyNavDirections(R.id.main_fragment_to_settings)

        fun mainFragmentToHelp(): NavDirections = ActionOnlyNavDirections(R.id.main_fragment_to_help)

        fun mainFragmentToPayment(tokens: IntArray?, tip: IntArray?, isPayment: Boolean = true): NavDirections = MainFragmentToPayment(tokens, tip, isPayment)

        /**
         * If the caller leaves out the flag, isViewOnly is sent as true.
         */
        fun mainFragmentToGiveawayTokens(isViewOnly: Boolean = true): NavDirections = MainFragmentToGiveawayTokens(isViewOnly)

        fun mainFragmentToTxHistory(): NavDirections = ActionOnlyNavDirections(R.id.main_fragment_to_tx_history)

        fun mainFragmentToCashOut(): NavDirections = ActionOnlyNavDirections(R.id.main_fragment_to_cash_out)

        fun mainFragmentToCardList(): NavDirections = ActionOnlyNavDirections(R.id.main_fragment_to_card_list)

        fun actionHubFragmentToTipsFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_hubFragment_to_tipsFragment)
    }
}
