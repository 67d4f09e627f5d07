/*
 * Provides the NavDirections factories for leaving the SSO information screen. They are selected
 * by the Next button according to the setup state. The biometric entry action carries isNotSetup,
 * which defaults to true. The PIN and choice actions carry no arguments.
 */
package com.selbeza.mobilepay.signIn

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selbeza.mobilepay.R

class SSOInformationFragmentDirections private constructor() {
  data class ActionSSOInformationFragmentToBioEntryFragment(
    val isNotSetup: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.action_SSOInformationFragment_to_bioEntryFragment

    /**
     * Packs isNotSetup into a new Bundle under that exact key on every read, for the destination
     * to read back.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isNotSetup", this.isNotSetup)
        return result
      }
  }

  /**
   * The outer class cannot be instantiated, so these companion functions are the only entry
   * points.
   */
  companion object {
    fun actionSSOInformationFragmentToBioEntryFragment(isNotSetup: Boolean = true):
        NavDirections = ActionSSOInformationFragmentToBioEntryFragment(isNotSetup)

    fun actionSSOInformationFragmentToPinEntryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_SSOInformationFragment_to_pinEntryFragment)

    fun actionSSOInformationFragmentToQuickSignInChoice(): NavDirections =
        ActionOnlyNavDirections(R.id.action_SSOInformationFragment_to_quickSignInChoice)
  }
}
