/*
 * Carries the card details screen's single isOnboarding navigation argument to and from a Bundle.
 */
package com.selbeza.mobilepay.register

import android.os.Bundle
import androidx.navigation.NavArgs

data class CardDetailsFragmentArgs(
    val isOnboarding: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The key is always written, so toBundle followed by fromBundle returns the same value.
        result.putBoolean("isOnboarding", this.isOnboarding)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CardDetailsFragmentArgs {
            bundle.classLoader = CardDetailsFragmentArgs::class.java.classLoader
            val __isOnboarding : Boolean
            // An absent key falls back to true, matching the constructor default, so an empty
            // bundle means onboarding.
            if (bundle.containsKey("isOnboarding")) {
                __isOnboarding = bundle.getBoolean("isOnboarding")
            } else {
                __isOnboarding = true
            }
            return CardDetailsFragmentArgs(__isOnboarding)
        }
    }
}
