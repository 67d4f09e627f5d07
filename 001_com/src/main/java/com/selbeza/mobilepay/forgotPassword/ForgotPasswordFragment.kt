/*
 * Declares an empty fragment class that also implements Koin's KoinComponent.
 */
package com.selbeza.mobilepay.forgotPassword

import org.koin.core.KoinComponent

class ForgotPasswordFragment : androidx.fragment.app.Fragment(), KoinComponent {
}
