/*
 * Holds the latest payment-check result for the UI. checkForSuccessfulPayment subscribes to the
 * repository stream on the IO scheduler and publishes the response from each pair to
 * paymentSuccessful on the main thread. Every subscription is kept in one CompositeDisposable
 * until dispose is called.
 */
package com.selbeza.mobilepay.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class PaymentViewModel(private val paymentRepo: PaymentRepository) : ViewModel() {

    private val logTag = "PaymentViewModel"
    private val disposable = CompositeDisposable()
    // This value should represent the state of your network call
    private val _paymentSuccessful: MutableLiveData<CheckPaymentResponseObject> = MutableLiveData()
    val paymentSuccessful: LiveData<CheckPaymentResponseObject> = _paymentSuccessful


    fun checkForSuccessfulPayment(qrCodeData: String) {
        disposable.add(
            paymentRepo.checkForSuccessfulPayment(qrCodeData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Only the response half of the pair is kept, and the Int is dropped.
                        _paymentSuccessful.value = it.first
                    },
                    {
                        // On error this posts null, so observers must treat null as a failed
                        // check.
                        _paymentSuccessful.value = null
                    }
                )
        )
    }

    fun dispose() {
        // Once disposed, the CompositeDisposable also disposes any subscription added later
        // straight away.
        disposable.dispose()
    }
}
