/*
 * Loads giveaway tokens from the repository on an IO thread and delivers them on the main thread
 * through LiveData. Each successful result converts every received token with
 * GiveawayToken.CREATOR.from, saves the list through CREATOR.save and then publishes it. Errors
 * are only logged. All subscriptions live in one CompositeDisposable, which onCleared or dispose
 * ends.
 */
package com.selbeza.mobilepay.giveawayTokens

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class GiveawayTokensViewmodel(private val paymentProcessorRepo: GiveawayTokensRepository):ViewModel() {

    private val logTag = "GiveawayTokensViewmodel"
    private val disposable = CompositeDisposable()
    private val _giveawayTokens = MutableLiveData<List<GiveawayToken>>()
    val giveawayTokens = _giveawayTokens as LiveData<List<GiveawayToken>>

    /**
     * Once disposed, the composite immediately disposes anything added later, so a
     * loadGiveawayTokens call after this receives nothing.
     */
    fun dispose() = disposable.dispose()

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

    fun loadGiveawayTokens(){
        disposable.add(paymentProcessorRepo.getGiveawayTokens()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    val giveawayTokenList = ArrayList<GiveawayToken>()
                    val res = it.first
                    // A null first value skips both the save and the update, so observers keep
                    // their previous list.
                    if (res != null) {
                        res.tokens.forEach{ token ->
                            giveawayTokenList.add(GiveawayToken.CREATOR.from(token))
                        }
                        GiveawayToken.CREATOR.save(giveawayTokenList)
                        _giveawayTokens.value = giveawayTokenList
                    }
                },
                {Log.e(logTag, it.message ?: "Error getting balance")}
            )
        )
    }
}
