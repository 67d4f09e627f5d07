/*
 * Holds a single Int code that falls back to 200 when the constructor omits it.
 */
package com.selbeza.mobilepay.signIn

data class ResetPasswordResponse (
    val code: Int = 200
)
