/*
 * Provides the navigation action from the PIN screen to card details; the private constructor
 * leaves only the companion factory usable.
 */
package com.selbeza.mobilepay.alternativeSignIn

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.selbeza.mobilepay.R

class PinEntryFragmentDirections private constructor() {
    companion object {
        fun actionPinEntryFragmentToCardDetailsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_pinEntryFragment_to_cardDetailsFragment)
    }
}
