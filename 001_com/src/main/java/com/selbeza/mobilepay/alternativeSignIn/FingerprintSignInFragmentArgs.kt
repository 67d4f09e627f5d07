/*
 * Holds this screen's single navigation argument, "isNotSetup", and converts it to and from a
 * Bundle under that key.
 */
package com.selbeza.mobilepay.alternativeSignIn

import android.os.Bundle
import androidx.navigation.NavArgs

data class FingerprintSignInFragmentArgs(
    val isNotSetup: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isNotSetup", this.isNotSetup)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FingerprintSignInFragmentArgs {
            bundle.setClassLoader(FingerprintSignInFragmentArgs::class.java.classLoader)
            val __isNotSetup : Boolean
            // A missing key falls back to true, matching the constructor default, whereas a plain
            // getBoolean call would return false.
            if (bundle.containsKey("isNotSetup")) {
                __isNotSetup = bundle.getBoolean("isNotSetup")
            } else {
                __isNotSetup = true
            }
            return FingerprintSignInFragmentArgs(__isNotSetup)
        }
    }
}
