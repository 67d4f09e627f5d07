/*
 * Declares Retrofit endpoints for account and sign-in calls. Each returns a Flowable of the raw
 * Retrofit Response, so callers can read both the body and the status. Relative paths resolve
 * against the base URL of whichever Retrofit instance builds this interface. sso and
 * getClientConfig instead take a full URL at call time. Every POST sends a JSON body with an
 * explicit Content-Type header.
 */
package com.selbeza.mobilepay.signIn

import com.selbeza.mobilepay.ApiClientConfig
import com.selbeza.mobilepay.forgotPassword.ResetPasswordOTPRequestObject
import com.selbeza.mobilepay.register.OTPRequestObject
import com.selbeza.mobilepay.register.RegisterRequestObject

import io.reactivex.rxjava3.core.Flowable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface SignInService {

    @Headers("Content-Type: application/json")
    @POST("customer/register")
    fun register(
        @Body json: RegisterRequestObject
    ): Flowable<Response<SignInResponse>>

    /**
     * Shares the customer/otp path with sendCreateAccountOTP; the two differ only in body type and
     * in whether a SignInResponse body is parsed.
     */
    @Headers("Content-Type: application/json")
    @POST("customer/otp")
    fun sendResetPasswordOTP(
        @Body json: ResetPasswordOTPRequestObject
    ): Flowable<Response<Void>>

    @Headers("Content-Type: application/json")
    @POST("customer/otp")
    fun sendCreateAccountOTP(
        @Body json: OTPRequestObject
    ): Flowable<Response<SignInResponse>>

    @Headers("Content-Type: application/json")
    @POST("customer/resetPassword")
    fun resetPassword(
        @Body json: ResetPasswordRequestObject
    ): Flowable<Response<Void>>

    @Headers("Content-Type: application/json")
    @POST("authentication/login")
    fun signIn(@Body json: SignInRequestObject): Flowable<Response<SignInResponse>>

    @Headers("Content-Type: application/json")
    @POST
    fun sso(@Url url: String, @Body json: SSORequestObject): Flowable<Response<SignInResponse>>

    @Headers("Content-Type: application/json")
    @POST("customer/resetPin")
    fun resetAuthentication(@Body json: ResetAuthenticationRequest): Flowable<Response<Void>>

    @Headers("Content-Type: application/json")
    @POST("customer/completeResetPin")
    fun completeResetAuth(@Body json: ResetAuthenticationRequest): Flowable<Response<Void>>

    /**
     * Has no Content-Type header, since a GET sends no body.
     */
    @GET
    fun getClientConfig(@Url url: String): Flowable<Response<ApiClientConfig>>
}
