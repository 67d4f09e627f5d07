package com.selbeza.mobilepay.topUp

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selbeza.mobilepay.hub.HubRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class TopUpViewModel(private val hubRepo: HubRepository) : ViewModel() {
    private val logTag: String = "TopUpViewModel"

    private val topUpDisposable = CompositeDisposable()

    private val _topUpSuccessful = MutableLiveData<Boolean>()
    val topUpSuccessful: LiveData<Boolean> = _topUpSuccessful

    fun topUp(userId: Int, topUpAmount: Double) {
        // Runs on the IO pool and returns to the main thread, which setting value requires. A null
        // first never posts false; an error is logged and posts false.
        topUpDisposable.add(hubRepo.topUp(userId, topUpAmount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { if (it.first != null) _topUpSuccessful.value = true },
                {
                    Log.e(logTag, it.message ?: "Error topping up in hub view model")
                    _topUpSuccessful.value = false
                }
            ))
    }

    /**
     * After this, later topUp subscriptions are disposed as soon as they are added.
     */
    fun dispose() {
        topUpDisposable.dispose()
    }
}
