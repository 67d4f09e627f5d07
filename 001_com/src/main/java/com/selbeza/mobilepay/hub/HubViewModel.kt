/*
 * Runs hub requests through the repository and exposes their results to the UI as LiveData. Each
 * public method subscribes on the IO scheduler, delivers on the main thread, and adds its
 * subscription to one shared CompositeDisposable so that dispose() cancels them all. Balance and
 * history results are saved through Balance, ComplimentaryBalance and Transaction before the
 * LiveData is set. Errors are only logged, so the LiveData keeps its previous value.
 */
package com.selbeza.mobilepay.hub

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selbeza.mobilepay.giveawayTokens.Balance
import com.selbeza.mobilepay.giveawayTokens.ComplimentaryBalance
import com.selbeza.mobilepay.transactionHistory.Transaction
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.HashMap

class HubViewModel(private val hubRepo: HubRepository) : ViewModel() {

    private val logTag: String = "HubViewModel"
    private val disposable = CompositeDisposable()

    private val _availableBalance = MutableLiveData<Balance>()
    val availableBalance: LiveData<Balance> = _availableBalance

    private val _transactionHistory = MutableLiveData<List<Transaction>>()
    val transactionHistory: LiveData<List<Transaction>> = _transactionHistory

    private val _changePasswordResponse = MutableLiveData<Int>()
    val changePasswordResponse: LiveData<Int> = _changePasswordResponse

    fun checkAvailableBalance() {
        disposable.add(
            hubRepo.checkAvailableBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pair ->
                    pair.first?.let { balanceData ->
                        val transformedBalance = Balance.from(balanceData)
                        // Saving happens before the LiveData assignment. A null first element
                        // skips both saving and publishing, so observers keep the last balance.
                        Balance.save(transformedBalance)
                        ComplimentaryBalance.save(transformedBalance.complimentaryBalances)
                        _availableBalance.value = transformedBalance
                    }
                }, { throwable ->
                    Log.e(logTag, throwable.message ?: "Error getting balance")
                })
        )
    }

    fun getTransactionHistory(page: Int, pageRecordCount: Int) {
        disposable.add(
            hubRepo.getTransactionHistory(page, pageRecordCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pair ->
                    pair.first?.let { transactionHistory ->
                        Transaction.save(transactionHistory.list)
                        // Each call replaces the published list with the requested page alone;
                        // pages are not appended.
                        _transactionHistory.value = transactionHistory.list
                    }
                }, { throwable ->
                    Log.e(logTag, throwable.message ?: "Error getting tx history in hub view model")
                })
        )
    }

    fun changePassword(userId: String, params: HashMap<String, String>) {
        disposable.add(
            hubRepo.changePassword(userId, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pair ->
                    pair.first?.let { changePasswordResponse ->
                        _changePasswordResponse.value = changePasswordResponse.code
                    } ?: run {
                        // When there is no parsed body, the pair's second Int is published
                        // instead. Observers therefore receive either the response's code or that
                        // fallback value, which may be null.
                        _changePasswordResponse.value = pair.second
                    }
                }, { throwable ->
                    Log.e(logTag, throwable.message ?: "Error changing password in hub view model")
                })
        )
    }

    /**
     * After dispose(), the CompositeDisposable stays disposed, and any subscription added to it
     * later is disposed at once, so this instance can start no further requests.
     */
    fun dispose() = disposable.dispose()
}
