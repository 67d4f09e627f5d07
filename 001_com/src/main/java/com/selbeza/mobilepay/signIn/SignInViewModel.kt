/*
 * Runs sign-in, SSO, registration, OTP, reset and client-config requests through SignInRepository
 * on an IO thread. Results are delivered on the main thread into private MutableLiveData, which is
 * exposed to observers read-only. Every subscription goes into one CompositeDisposable, which is
 * cleared by onCleared or dispose. Sign-in and SSO write the same LiveData, and the reset calls
 * post the Int from the repository's pair. Error handling varies by call: some post null, OTP
 * posts a fixed code, and the reset and config calls only log.
 */
package com.selbeza.mobilepay.signIn

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selbeza.mobilepay.ApiClientConfig
import com.selbeza.mobilepay.ClientConfig
import com.selbeza.mobilepay.register.OTPRequestObject
import com.selbeza.mobilepay.register.RegisterRequestObject

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Holds no network code itself; most repository calls here emit a Pair whose first element is the
 * body and whose second is an Int?.
 */
class SignInViewModel(private val signInRepo: SignInRepository) : ViewModel() {

    private val logTag = "SignInViewModel"
    /**
     * One container for every request subscription, so clearing the view model cancels all
     * in-flight requests together.
     */
    private val disposable = CompositeDisposable()

    /**
     * Written by both signIn and sso; null means either a failed call or an empty body.
     */
    private val _signInResponse = MutableLiveData<SignInResponse?>()
    val signInResponse: LiveData<SignInResponse?>
        get() = _signInResponse

    private val _clientConfigResponse = MutableLiveData<ClientConfig?>()
    val clientConfigResponse: LiveData<ClientConfig?>
        get() = _clientConfigResponse

    /**
     * Holds 200 after any OTP success, 500 after any error, and 0 after resetOTPResponse.
     */
    private val _otpResponse = MutableLiveData<Int?>()
    val otpResponse: LiveData<Int?>
        get() = _otpResponse

    /**
     * Errors leave the previous value in place, so an observer sees no change when a reset fails.
     */
    private val _resetAuthenticationResponse = MutableLiveData<Int?>()
    val resetAuthenticationResponse: LiveData<Int?>
        get() = _resetAuthenticationResponse

    private val _completeResetAuthenticationResponse = MutableLiveData<Int?>()
    val completeResetAuthenticationResponse: LiveData<Int?>
        get() = _completeResetAuthenticationResponse

    private val _registerResponse = MutableLiveData<SignInResponse?>()
    val registerResponse: LiveData<SignInResponse?>
        get() = _registerResponse

    /**
     * Shares _signInResponse with sso, so an observer cannot tell which call produced a value. A
     * null body posts null. An error is logged and also posts null.
     */
    fun signIn(params: SignInRequestObject) {
        // Network work runs on the IO scheduler, and results hop to the main thread because
        // LiveData.value may only be set there.
        disposable.add(
            signInRepo.signIn(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { pair: Pair<SignInResponse?, Int?> ->
                        if (pair.first != null) _signInResponse.value =
                            pair.first
                        else _signInResponse.value = null
                    },
                    { throwable: Throwable ->
                        Log.e(
                            logTag,
                            "Sign in vm had a problem: ${throwable.message}"
                        )
                        _signInResponse.value = null
                    }
                )
        )
    }

    /**
     * Same handling as signIn, posting into the same LiveData; only the repository call differs.
     */
    fun sso(params: SSORequestObject) {
        disposable.add(
            signInRepo.sso(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { pair: Pair<SignInResponse?, Int?> ->
                        if (pair.first != null) _signInResponse.value =
                            pair.first
                        else _signInResponse.value = null
                    },
                    { throwable: Throwable ->
                        Log.e(
                            logTag,
                            "Sign in vm had a problem: ${throwable.message}"
                        )
                        _signInResponse.value = null
                    }
                )
        )
    }

    /**
     * Posts the pair's second element as it is, including null.
     */
    fun resetAuthentication(params: ResetAuthenticationRequest) {
        disposable.add(
            signInRepo.resetAuthentication(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { _resetAuthenticationResponse.value = it.second },
                    { throwable: Throwable ->
                        Log.e(
                            logTag,
                            "Sign in vm had a problem: ${throwable.message}"
                        )
                    }
                )
        )
    }

    /**
     * Same flow as resetAuthentication, but it goes through tellServerAuthWasReset and feeds
     * completeResetAuthenticationResponse.
     */
    fun informServerThatAuthenticationWasReset(params: ResetAuthenticationRequest) {
        disposable.add(
            signInRepo.tellServerAuthWasReset(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { _completeResetAuthenticationResponse.value = it.second },
                    { throwable: Throwable ->
                        Log.e(
                            logTag,
                            "Sign in vm had a problem: ${throwable.message}"
                        )
                    }
                )
        )
    }

    fun getClientConfig(integrationKey: String) {
        disposable.add(
            signInRepo.getClientConfig(integrationKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response: Pair<ApiClientConfig?, Int?> ->
                        if (response.first != null) {
                            // The !! relies on the null check just above; toClientConfig turns the
                            // API model into the app's ClientConfig.
                            val clientConfig: ClientConfig = response.first!!.toClientConfig()
                            // Saved before it is posted; both steps run on the main thread.
                            ClientConfig.save(clientConfig)
                            _clientConfigResponse.value = clientConfig
                        } else {
                            // A null body posts null, while an error below posts nothing, so
                            // observers get a value here only when the call itself succeeds.
                            _clientConfigResponse.value = null
                        }
                    },
                    { throwable: Throwable ->
                        Log.e(
                            logTag,
                            "Sign in vm had a problem: ${throwable.message}"
                        )
                    }
                )
        )
    }

    /**
     * Posts the body as it is, null included; unlike the other calls, an error posts null without
     * logging.
     */
    fun createAccount(params: RegisterRequestObject) {
        disposable.add(
          signInRepo.createAccount(params)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  { response: Pair<SignInResponse?, Int?> ->
                      _registerResponse.value = response.first
                  },
                  { throwable: Throwable ->
                      _registerResponse.value = null
                  }
              )
        )
    }

    /**
     * The emitted value is ignored, so any success posts 200 whatever the response holds.
     */
    fun sendCreateAccountOTP(params: OTPRequestObject) {
        disposable.add(
            signInRepo.sendCreateAccountOTP(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { _otpResponse.value = 200 },
                    { throwable: Throwable ->
                        Log.e(logTag, "Problem sending OTP")
                        // 500 is posted for every error, so observers cannot tell kinds of failure
                        // apart.
                        _otpResponse.value = 500
                    }
                )
        )
    }

    /**
     * LiveData replays its last value to new observers; setting 0, which is neither 200 nor 500,
     * keeps a stale result from being acted on again.
     */
    fun resetOTPResponse() {
        _otpResponse.value = 0
    }

    /**
     * After disposal, anything added to the CompositeDisposable is disposed at once, so later
     * calls do nothing.
     */
    fun dispose() {
        disposable.dispose()
    }

    override fun onCleared() {
        // Disposing here after an earlier dispose() call does nothing more, since a
        // CompositeDisposable ignores repeated disposal.
        disposable.dispose()
        super.onCleared()
    }
}
