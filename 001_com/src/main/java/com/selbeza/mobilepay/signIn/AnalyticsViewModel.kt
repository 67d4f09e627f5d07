/*
 * Analytics implementation that sends each event on the IO scheduler and observes the result on
 * the main thread. Every subscription is tracked in one CompositeDisposable.
 */
package com.selbeza.mobilepay.signIn

import android.util.Log
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class AnalyticsViewModel(private val signInRepo: AnalyticsRepository = AnalyticsRepositoryImpl()) : ViewModel(), Analytics {

    private val logTag = "AnalyticsViewModel"
    private val disposable = CompositeDisposable()

    /**
     * Cancels reports still in flight. After this, any subscription added is disposed at once, so
     * later events are dropped.
     */
    fun dispose(){
        disposable.dispose()
    }

    /**
     * The result is ignored, and errors are logged.
     */
    override fun reportEvent(params: AnalyticsEvent) {
        disposable.add(signInRepo.reportEvent(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { Log.w(logTag, "reportEvent failed", it) }))
    }
}
