/*
 * Builds the navigation directions for each action that leaves the sign-in screen. Each companion
 * function returns a NavDirections for one action id. Five take no arguments and use
 * ActionOnlyNavDirections. The forgot-password action wraps previousEmail in a data class that
 * supplies it as a Bundle argument. The private constructor leaves the companion as the only entry
 * point.
 */
package com.selbeza.mobilepay.signIn

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selbeza.mobilepay.R

class SignInFragmentDirections private constructor() {
  public data class ActionSignInFragmentToForgotPasswordFragment(
    public val previousEmail: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_signInFragment_to_forgotPasswordFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The destination finds the email under the key "previousEmail". A new Bundle is built
        // each time arguments is read.
        result.putString("previousEmail", this.previousEmail)
        return result
      }
  }

  public companion object {
    public fun actionSignInFragmentToBioEntryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signInFragment_to_bioEntryFragment)

    public fun actionSignInFragmentToCreateAccountFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signInFragment_to_createAccountFragment)

    public fun actionSignInFragmentToForgotPasswordFragment(previousEmail: String):
        NavDirections = ActionSignInFragmentToForgotPasswordFragment(previousEmail)

    public fun actionSignInFragmentToPinEntryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signInFragment_to_pinEntryFragment)

    public fun actionSignInFragmentToPinSetupFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signInFragment_to_pinSetupFragment)

    public fun actionSignInFragmentToQuickSignInChoice(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signInFragment_to_quickSignInChoice)
  }
}
