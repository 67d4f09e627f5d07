/*
 * Runs two repository calls, sending a reset OTP and resetting the password, on the IO scheduler
 * and publishes each outcome as an integer status code through LiveData on the main thread. Both
 * subscriptions go into one CompositeDisposable. After dispose() runs, RxJava disposes anything
 * added to that composite straight away, so later calls publish nothing. resetOTPResponse sets the
 * OTP status back to 0, so observers see a neutral value until the next request.
 */
package com.selbeza.mobilepay.forgotPassword

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selbeza.mobilepay.signIn.ResetPasswordResponse
import com.selbeza.mobilepay.signIn.SignInRepository

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class ForgotPasswordViewModel(private val signInRepo: SignInRepository) : ViewModel() {
    private val logTag = "ForgotPasswordViewModel"
    // Disposable
    private val forgotPasswordDisposable = CompositeDisposable()
    private val forgotPasswordSecondDisposable = CompositeDisposable()

    fun dispose() {
        forgotPasswordDisposable.dispose()
    }

    /**
     * Holds 200 on success, 500 on any error and 0 after resetOTPResponse. It has no value until
     * one of these runs.
     */
    private val _otpForgotPasswordResponse = MutableLiveData<Int>()
    val otpForgotPasswordResponse: LiveData<Int> = _otpForgotPasswordResponse
    fun resetOTPResponse() {
        _otpForgotPasswordResponse.value = 0
    }

    /**
     * Nullable because the pair's second value is published unchanged when no response object is
     * present.
     */
    private val _resetPasswordResponse = MutableLiveData<Int?>()
    val resetPasswordResponse: LiveData<Int?> = _resetPasswordResponse


    //SendResetPasswordOTP | ResetPassword
    fun sendResetPasswordOTP(params: HashMap<String, String>) {
        forgotPasswordDisposable.add(
            signInRepo.sendResetPasswordOTP(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _otpForgotPasswordResponse.value = 200
                }) {
                    Log.e(logTag, "Problem sending OTP")
                    _otpForgotPasswordResponse.value = 500
                }
        )
    }

    fun resetPassword(params: HashMap<String, String>) {
        forgotPasswordDisposable.add(
            signInRepo.resetPassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The result is a pair. A non-null first is cast to ResetPasswordResponse and
                    // its code is published, for example 200. Otherwise the second value is
                    // published as it is, even if it is null.
                    _resetPasswordResponse.value =
                        if (it.first != null) {
                            (it.first as ResetPasswordResponse).code
                        } else {
                            it.second
                        }
                }) {
                    // Every stream error maps to 500, the same code used when sending the OTP
                    // fails.
                    Log.e(logTag, "Problem resetting password")
                    _resetPasswordResponse.value = 500
                }
        )
    }
}
