/*
 * Supplies the action from this screen to card details. The private constructor leaves only the
 * companion factory, and the action passes no arguments.
 */
package com.selbeza.mobilepay.alternativeSignIn

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selbeza.mobilepay.R

class FingerprintSignInFragmentDirections private constructor() {
    companion object {
        fun actionBioEntryFragmentToCardDetailsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_bioEntryFragment_to_cardDetailsFragment)
    }
}
