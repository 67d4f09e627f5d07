/*
 * Carries clientCustomerId, clientToken and email together as one immutable value that is compared
 * by content.
 */
package com.selbeza.mobilepay.signIn

data class ResetAuthenticationRequest (
    val clientCustomerId: String,
    val clientToken: String,
    val email: String
)
