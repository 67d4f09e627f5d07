/*
 * Declares the sign-in, SSO, account-creation, password-reset, auth-reset and client-config calls
 * as RxJava Singles. Each Single emits a Pair. Its first value is the response body, typed Void
 * for calls without one, and its second is a nullable Int.
 */
package com.selbeza.mobilepay.signIn

import com.selbeza.mobilepay.ApiClientConfig
import com.selbeza.mobilepay.register.OTPRequestObject
import com.selbeza.mobilepay.register.RegisterRequestObject
import io.reactivex.rxjava3.core.Single
import java.util.HashMap
import kotlin.Pair

interface SignInRepository {
    fun getClientConfig(integrationKey: String): Single<Pair<ApiClientConfig?, Int?>>
    fun tellServerAuthWasReset(params: ResetAuthenticationRequest): Single<Pair<Void?, Int?>>
    /**
     * The implementation requires "email", "password" and "otp" keys in this map.
     */
    fun resetPassword(params: HashMap<String, String>): Single<Pair<Void?, Int?>>
    fun resetAuthentication(params: ResetAuthenticationRequest): Single<Pair<Void?, Int?>>
    fun sendResetPasswordOTP(params: HashMap<String, String>): Single<Pair<Void?, Int?>>

    fun sso(params: SSORequestObject): Single<Pair<SignInResponse?, Int?>>
    fun signIn(params: SignInRequestObject): Single<Pair<SignInResponse?, Int?>>
    fun sendCreateAccountOTP(params: OTPRequestObject): Single<Pair<SignInResponse?, Int?>>
    fun createAccount(params: RegisterRequestObject): Single<Pair<SignInResponse?, Int?>>
}
