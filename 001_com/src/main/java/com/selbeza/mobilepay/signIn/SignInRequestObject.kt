/*
 * Carries the fields of a sign-in request, which SignInService.signIn sends as the JSON body.
 */
package com.selbeza.mobilepay.signIn

data class SignInRequestObject(
    val username: String,
    val password: String,
    val IsUsernamePasswordAuthentication: Boolean,
    val deviceId: String,
    val platform: String,
    val clientToken: String
)
