/*
 * Wraps a single email string in an immutable data class with value equality.
 */
package com.selbeza.mobilepay.forgotPassword

data class ResetPasswordOTPRequestObject(val email: String)
