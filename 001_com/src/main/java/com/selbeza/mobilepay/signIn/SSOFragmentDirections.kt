/*
 * Provides the NavDirections factories for the actions leaving the SSO screen, each tied to an
 * action id in the navigation graph. Only the fingerprint sign-in action carries an argument,
 * isNotSetup, which defaults to true. The other three use ActionOnlyNavDirections with no
 * arguments.
 */
package com.selbeza.mobilepay.signIn

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selbeza.mobilepay.R

class SSOFragmentDirections private constructor() {
  data class ActionSsoFragmentToFingerprintSignInFragment(
    val isNotSetup: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.action_ssoFragment_to_fingerprintSignInFragment

    /**
     * Builds a new Bundle on each read, keyed "isNotSetup". The key must match the argument name
     * that the destination reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isNotSetup", this.isNotSetup)
        return result
      }
  }

  /**
   * Callers use these factories because the outer class has a private constructor.
   */
  companion object {
    fun actionSsoFragmentToFingerprintSignInFragment(isNotSetup: Boolean = true):
        NavDirections = ActionSsoFragmentToFingerprintSignInFragment(isNotSetup)

    fun actionSsoFragmentToPinEntryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_ssoFragment_to_pinEntryFragment)

    fun actionSsoFragmentToQuickSignInChoice(): NavDirections =
        ActionOnlyNavDirections(R.id.action_ssoFragment_to_quickSignInChoice)

    fun actionSsoFragmentToSSOInformationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_ssoFragment_to_SSOInformationFragment)
  }
}
