/*
 * Holds the single navigation action PinSetupFragment uses to reach card details when no card is
 * cached.
 */
package com.selbeza.mobilepay.alternativeSignIn

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selbeza.mobilepay.R

class PinSetupFragmentDirections private constructor() {
    companion object {
        fun actionPinSetupFragmentToCardDetailsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_pinSetupFragment_to_cardDetailsFragment)
    }
}
