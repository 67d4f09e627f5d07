/*
 * Implements SignInRepository by passing each request to SignInService and returning a Single.
 * Every method wraps the service call with RxUtils.networkTask and keeps only its first emission
 * with firstOrError, so the Single fails if the stream ends empty. The client-config and SSO URLs
 * are built here from SelbezaApplication's payments_url and base_url.
 */
package com.selbeza.mobilepay.signIn

import com.selbeza.mobilepay.ApiClientConfig
import com.selbeza.mobilepay.ClientConfig
import com.selbeza.mobilepay.extensions.SelbezaApplication
import com.selbeza.mobilepay.forgotPassword.ResetPasswordOTPRequestObject
import com.selbeza.mobilepay.network.RxUtils
import com.selbeza.mobilepay.register.OTPRequestObject
import com.selbeza.mobilepay.register.RegisterRequestObject
import io.reactivex.rxjava3.core.Single
import java.util.HashMap
import kotlin.Pair

class SignInRepositoryImpl(private val service: SignInService) : SignInRepository {

    override fun getClientConfig(integrationKey: String): Single<Pair<ApiClientConfig?, Int?>> {
        // The integration key becomes the last path segment, e.g. key abc gives payments_url
        // followed by paymentapp/getAppConfig/abc.
        return RxUtils.networkTask(service.getClientConfig("${SelbezaApplication.payments_url}paymentapp/getAppConfig/$integrationKey"))
            .firstOrError()
    }

    /**
     * Sends the same request type as resetAuthentication below, but to the service's
     * completeResetAuth call.
     */
    override fun tellServerAuthWasReset(params: ResetAuthenticationRequest): Single<Pair<Void?, Int?>> {
        return RxUtils.networkTask(service.completeResetAuth(params))
            .firstOrError()
    }

    override fun resetAuthentication(params: ResetAuthenticationRequest): Single<Pair<Void?, Int?>> {
        return RxUtils.networkTask(service.resetAuthentication(params)).firstOrError()
    }

    override fun resetPassword(params: HashMap<String, String>): Single<Pair<Void?, Int?>> {
        // A missing "email", "password" or "otp" key throws a NullPointerException here, before
        // any request is made.
        val email = params["email"]!!
        val password = params["password"]!!
        val otp = params["otp"]!!
        val requestData = ResetPasswordRequestObject(email, password, otp)
        return RxUtils.networkTask(service.resetPassword(requestData)).firstOrError()
    }

    override fun sendResetPasswordOTP(params: HashMap<String, String>): Single<Pair<Void?, Int?>> {
        val email = params["email"]!!
        val requestData = ResetPasswordOTPRequestObject(email)
        return RxUtils.networkTask(service.sendResetPasswordOTP(requestData)).firstOrError()
    }

    override fun sso(params: SSORequestObject): Single<Pair<SignInResponse?, Int?>> {
        // If the cached config, or any value down to loginEndpointOverride, is null, the default
        // v2/authentication/login is appended to base_url.
        val config = ClientConfig.fromCache()
        val loginEndPoint = config?.configuration?.settings?.loginEndpointOverride ?: "v2/authentication/login"
        return RxUtils.networkTask(service.sso(SelbezaApplication.base_url + loginEndPoint, params)).firstOrError()
    }

    override fun signIn(params: SignInRequestObject): Single<Pair<SignInResponse?, Int?>> {
        return RxUtils.networkTask(service.signIn(params)).firstOrError()
    }

    override fun sendCreateAccountOTP(params: OTPRequestObject): Single<Pair<SignInResponse?, Int?>> {
        return RxUtils.networkTask(service.sendCreateAccountOTP(params)).firstOrError()
    }

    override fun createAccount(params: RegisterRequestObject): Single<Pair<SignInResponse?, Int?>> {
        return RxUtils.networkTask(service.register(params)).firstOrError()
    }
}
