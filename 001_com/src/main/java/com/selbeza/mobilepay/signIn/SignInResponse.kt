/*
 * Holds the token, hashId and forceResetAuth flag parsed from a sign-in, SSO or register reply.
 */
package com.selbeza.mobilepay.signIn

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON fields are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SignInResponse (
    @JsonProperty(value = "token") val token: String,
    @JsonProperty(value = "hashId") val hashId: Int,
    @JsonProperty(value = "forceResetAuth") var forceResetAuth: Boolean
)
