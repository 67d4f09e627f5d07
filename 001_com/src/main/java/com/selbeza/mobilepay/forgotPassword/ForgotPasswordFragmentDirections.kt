/*
 * Builds the navigation action from the forgot-password screen to the OTP entry screen, carrying
 * the email as a Bundle argument. The companion factory returns it typed as NavDirections for the
 * navigation controller.
 */
package com.selbeza.mobilepay.forgotPassword

import android.os.Bundle

import androidx.navigation.NavDirections

class ForgotPasswordFragmentDirections private constructor() {
    /**
     * The default is the four-letter text "null", not a null reference, so an omitted email still
     * puts a non-null string in the bundle.
     */
    data class ActionForgotPasswordFragmentToForgotPasswordOTPEntryFragment(val email: String = "null") : NavDirections {
        override val actionId = com.selbeza.mobilepay.R.id.action_forgotPasswordFragment_to_forgotPasswordOTPEntryFragment
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("email", this.email)
                return result
            }
    }

    companion object {
        fun actionForgotPasswordFragmentToForgotPasswordOTPEntryFragment(email: String = "null"): NavDirections = ActionForgotPasswordFragmentToForgotPasswordOTPEntryFragment(email)
    }
}
