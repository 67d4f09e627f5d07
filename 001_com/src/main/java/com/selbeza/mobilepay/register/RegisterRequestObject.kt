/*
 * Carries the registration fields as one immutable value, and every field is a required, non-null
 * string.
 */
package com.selbeza.mobilepay.register

data class RegisterRequestObject(
    val firstname: String,
    val lastname: String,
    val password: String,
    val email: String,
    val otp: String,
    val clientToken: String
)
