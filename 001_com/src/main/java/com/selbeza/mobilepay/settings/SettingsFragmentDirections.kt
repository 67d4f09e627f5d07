/*
 * Builds navigation directions for the settings screen's two outgoing actions. Each nested data
 * class pairs a navigation action id with a Bundle that carries the shouldPop flag. The companion
 * factories are what SettingsFragment calls.
 */
package com.selbeza.mobilepay.settings

import android.os.Bundle
import androidx.navigation.NavDirections
import com.selbeza.mobilepay.R

/**
 * The private constructor leaves only the nested classes and the companion functions usable.
 */
class SettingsFragmentDirections private constructor() {
    data class ActionSettingsFragmentToFingerprintSignInFragment(
        val shouldPop: Boolean = false
    ) : NavDirections {
        override val actionId: Int get() = R.id.action_settingsFragment_to_fingerprintSignInFragment

        /**
         * A new Bundle is built on each access. Its "shouldPop" key has to match the argument name
         * the destination reads.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putBoolean("shouldPop", this.shouldPop)
            return result
        }
    }

    data class ActionSettingsFragmentToPinSetupFragment2(
        val shouldPop: Boolean = false
    ) : NavDirections {
        override val actionId: Int get() = R.id.action_settingsFragment_to_pinSetupFragment2

        override val arguments: Bundle get() {
            val result = Bundle()
            result.putBoolean("shouldPop", this.shouldPop)
            return result
        }
    }

    companion object {
        /**
         * shouldPop defaults to false, and SettingsFragment always passes true.
         */
        fun actionSettingsFragmentToFingerprintSignInFragment(
            shouldPop: Boolean = false): NavDirections = ActionSettingsFragmentToFingerprintSignInFragment(
            shouldPop
        )

        fun actionSettingsFragmentToPinSetupFragment2(
            shouldPop: Boolean = false): NavDirections = ActionSettingsFragmentToPinSetupFragment2(
            shouldPop
        )
    }
}
