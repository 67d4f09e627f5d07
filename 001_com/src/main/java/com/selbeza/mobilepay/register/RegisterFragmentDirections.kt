/*
 * Builds navigation directions that take no arguments, each by its action resource id.
 */
package com.selbeza.mobilepay.register

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selbeza.mobilepay.R

/**
 * The private constructor leaves the companion functions as the only way to get directions, so no
 * instance is ever made.
 */
class RegisterFragmentDirections private constructor() {
  companion object {
    fun actionCreateAccountFragmentToPinSetupFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_createAccountFragment_to_pinSetupFragment)

    fun actionCreateAccountFragmentToQuickSignInChoice(): NavDirections =
        ActionOnlyNavDirections(R.id.action_createAccountFragment_to_quickSignInChoice)
  }
}
