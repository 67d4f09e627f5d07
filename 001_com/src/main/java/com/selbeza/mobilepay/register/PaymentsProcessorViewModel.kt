package com.selbeza.mobilepay.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selbeza.mobilepay.AddPaymentMethodRequestObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Each request publishes its result to its own LiveData. Null means the request failed or returned
 * no data.
 */
class PaymentsProcessorViewModel(private val paymentProcessorRepo: PaymentsProcessorRepository) :
    ViewModel() {

    private val logTag = "PaymentsProcessorViewModel"
    /**
     * Every subscription is added here so dispose() can cancel all in-flight requests together.
     */
    private val disposable = CompositeDisposable()
    // Payment methods
    private val _paymentMethods: MutableLiveData<List<Card>> = MutableLiveData()
    val paymentMethods: LiveData<List<Card>> = _paymentMethods
    // Add payment method
    private var _addPaymentMethod: MutableLiveData<Card?> = MutableLiveData()
    var addPaymentMethod: LiveData<Card?> = _addPaymentMethod
    // Delete payment method
    private val _deletePaymentMethod: MutableLiveData<Boolean> = MutableLiveData()
    val deletePaymentMethod: LiveData<Boolean> = _deletePaymentMethod
    // Make payment method default
    internal val _makePaymentMethodDefault: MutableLiveData<MakeDefaultLiveData> = MutableLiveData()
    val makePaymentMethodDefault: LiveData<MakeDefaultLiveData> = _makePaymentMethodDefault
    //Check all payment method providers configured
    private val _checkPaymentMethodsConfigured: MutableLiveData<Boolean> = MutableLiveData()
    val checkPaymentMethodsConfigured: LiveData<Boolean> = _checkPaymentMethodsConfigured


    fun addPaymentMethod(data: AddPaymentMethodRequestObject) {
        disposable.add(paymentProcessorRepo.addPaymentMethod(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ card ->
                    if (card.first == null) {
                        // A null body is reported the same way as a network error, as null.
                        _addPaymentMethod.value = null
                    } else {
                        // first is non-null here because of the check above.
                        val cardData = Card.from(card.first!!)
                        // If this new payment method is flagged as default, store it as the default
                        if (cardData.isDefault) {
                            Card.makeDefault(cardData.id)
                        }
                        // If cache exists for payment methods add to cache otherwise save it as a new list
                        val currentCardList = Card.fromCache()
                            ?: emptyList()
                        // Convert the immutable list to a mutable list to add new CardData to it
                        val cardList = currentCardList.toMutableList().also {
                            // The new card goes at the end of the cached list.
                            it.add(cardData)
                        }

                        // Save the updated list of payment methods
                        Card.save(cardList)
                        _addPaymentMethod.value = cardData
                    }
                }, {
                    _addPaymentMethod.value = null

                })
        )
    }

    fun checkAllPaymentMethodsConfigured() {
        disposable.add(paymentProcessorRepo.checkIfAllPaymentProvidersConfigured()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ missingPaymentProvider ->
                _checkPaymentMethodsConfigured.value = missingPaymentProvider.first
            },
                {
                    _checkPaymentMethodsConfigured.value = null
                }
            ))
    }

    /*
    * Delete the payment methods given by their provider settings
    * */
    fun deletePaymentMethod(paymentProviderSettings: List<PaymentProfileSettings>) {
        disposable.add(paymentProcessorRepo.deletePaymentMethod(paymentProviderSettings)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                _deletePaymentMethod.value = response.second == null
            },
            {
                _deletePaymentMethod.value = null
            }
        ))
    }

    /**
     * A CompositeDisposable disposed here also disposes anything added to it later, so requests
     * made after this call are cancelled at once.
     */
    fun dispose() {
        disposable.dispose()
    }

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

    fun loadPaymentMethods() {
        disposable.add(paymentProcessorRepo.getPaymentMethods()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cardsData ->
                if (cardsData.first == null) {
                    _paymentMethods.value = null
                } else {

                    val cardList = cardsData.first!!.map {

                        Card.from(it)
                    }
                    // The server list replaces the whole cache rather than merging with it.
                    Card.save(cardList)
                    _paymentMethods.value = cardList
                }

            }, {
                // Set the live data to show an error
                _paymentMethods.value = null
            }))
    }

    /*
    * Make the payment method with the given id default, passing the provider settings
    * */
    fun makePaymentMethodDefault(id: String, paymentProviderSettings: List<PaymentProfileSettings>) {


        disposable.add(paymentProcessorRepo.makePaymentMethodDefault(paymentProviderSettings)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pair ->
                // Emit the value from the PaymentProcessor repo to live data
                val response = pair.first

                // A null body counts as no missing configuration.
                val missingConfiguration: Boolean = response?.missingConfiguration ?: false
                // If no code is given, 200 is assumed. For example, a null second with a body
                // still yields httpCode 200.
                val httpCode: Int = pair.second ?: 200

                val makeDefaultResponseLiveData = MakeDefaultLiveData(
                    missingConfig = missingConfiguration,
                    responseCode = httpCode,
                    cardId = id
                )
                _makePaymentMethodDefault.value = makeDefaultResponseLiveData
            }, {
                _makePaymentMethodDefault.value = null

            })
        )
    }
    /*
    * Recreate the add payment live data
    * */
    fun recreateAddPaymentLiveData() {
        // A fresh instance holds no value, so new observers do not get the previous card.
        // Observers of the old instance stop receiving updates and must observe addPaymentMethod
        // again.
        _addPaymentMethod = MutableLiveData()
        addPaymentMethod = _addPaymentMethod
    }
}
