/*
 * Builds the navigation actions that leave the quick sign-in choice screen. The PIN setup action
 * carries no arguments, and the biometric entry action carries an isNotSetup flag in its bundle.
 * The private constructor leaves the companion functions as the only way to get them.
 */
package com.selbeza.mobilepay.alternativeSignIn

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selbeza.mobilepay.R

class QuickSignInChoiceFragmentDirections private constructor() {
    data class ActionQuickSignInChoiceToBioEntryFragment(val isNotSetup: Boolean = true) : NavDirections {
        override val actionId: Int = R.id.action_quickSignInChoice_to_bioEntryFragment
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The key must match the argument name the destination reads. For example, a call
                // with false yields a bundle holding isNotSetup=false.
                result.putBoolean("isNotSetup", this.isNotSetup)
                return result
            }
    }

    companion object {
        fun actionQuickSignInChoiceToPinSetupFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_quickSignInChoice_to_pinSetupFragment)

        fun actionQuickSignInChoiceToBioEntryFragment(isNotSetup: Boolean = true): NavDirections =
                ActionQuickSignInChoiceToBioEntryFragment(isNotSetup)
    }
}
