/*
 * Bundles email, newPassword and otp into one immutable value that is compared by its contents.
 */
package com.selbeza.mobilepay.signIn

data class ResetPasswordRequestObject (
    val email: String,
    val newPassword: String,
    val otp: String
)
