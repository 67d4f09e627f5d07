/*
 * Relays events reported by a ticket web page to Kotlin callbacks supplied by the host. Most
 * listener methods log their name through Timber, then invoke the matching nullable lambda, and do
 * nothing more when that lambda is unset. Callbacks are assigned either through public var
 * properties or through the getter and setter pairs that the TicketWebViewListener interface
 * requires. The listener methods read the stored lambda at call time, so a callback assigned after
 * construction still takes effect. The two analytics methods first convert the raw string map into
 * a UALPageView or UALUserAction through the injected mappers, then pass the result on.
 */
package com.dranotix.purchase.internal.ui.ticket.javascriptinterface

import android.webkit.JavascriptInterface
import com.dranotix.mobile.discovery.data.cart.Cart
import com.dranotix.mobile.discovery.data.transaction.Product
import com.dranotix.mobile.discovery.data.transaction.Transaction
import com.dranotix.purchase.entity.UALPageView
import com.dranotix.purchase.entity.UALUserAction
import com.dranotix.purchase.internal.ui.checkout.mapper.UALPageViewMapper
import com.dranotix.purchase.internal.ui.checkout.mapper.UALUserActionMapper
import timber.log.Timber

class TicketWebViewListenerImpl(
    private val ualPageViewMapper : UALPageViewMapper,
    private val ualUserActionMapper : UALUserActionMapper,
) : TicketWebViewListener {

    /**
     * Invoked by both didViewList and didStopOfferCard, so a handler set here runs for either
     * event.
     */
    var onViewList: (() -> Unit)? = null
    var onViewMap: (() -> Unit)? = null
    var onViewOfferCard: (() -> Unit)? = null

    /**
     * The getter and setter share the private backing field declared on the next line. Kotlin
     * resolves class members regardless of their order in the body.
     */
    override fun getOnPageViewed(): ((UALPageView) -> Unit)? = onPageViewed
    private var onPageViewed: ((UALPageView) -> Unit)? = null
    override fun setOnPageViewed(onPageViewed: ((UALPageView) -> Unit)?) {
        this.onPageViewed = onPageViewed
    }
    override fun getOnActionPerformed(): ((UALUserAction) -> Unit)? = onActionPerformed
    private var onActionPerformed: ((UALUserAction) -> Unit)? = null
    override fun setOnActionPerformed(onActionPerformed: ((UALUserAction) -> Unit)?) {
        this.onActionPerformed = onActionPerformed
    }

    /**
     * Receives the message from didPresentError. A null message arrives as an empty string, so the
     * handler's parameter stays non-null.
     */
    var onError: ((error: String) -> Unit)? = null
    override fun didViewList() {
        Timber.i("TicketWebViewListener.didViewList")
        onViewList?.invoke()
    }

    override fun didViewMap() {
        Timber.i("TicketWebViewListener.didViewMap")
        onViewMap?.invoke()
    }

    override fun didViewOfferCard() {
        Timber.i("TicketWebViewListener.didViewOfferCard")
        onViewOfferCard?.invoke()
    }

    @JavascriptInterface
    override fun didStopOfferCard() {
        Timber.i("TicketWebViewListener.didStopOfferCard")
        onViewList?.invoke()
    }

    /**
     * didViewQueueIt forwards its JSON string to this callback unparsed, reading it through this
     * getter rather than the field.
     */
    override fun getDidViewQueueIt(): ((String) -> Unit)? = didViewQueueIt
    private var didViewQueueIt: ((String) -> Unit)? = null
    override fun didViewQueueIt(json : String) {
        Timber.i("TicketWebViewListener.didViewQueueIt")
        getDidViewQueueIt()?.invoke(json)
    }

    override fun setDidViewQueueIt(didViewQueueIt: ((String) -> Unit)?) {
        this.didViewQueueIt = didViewQueueIt
    }

    @JavascriptInterface
    override fun didPresentError(error: String?) {
        Timber.i("TicketWebViewListener.didPresentError")
        onError?.invoke(error ?: "")
    }

    @JavascriptInterface
    override fun stopAnimating() {
        Timber.i("TicketWebViewListener.stopAnimating")
        onStopAnimation?.invoke()
    }

    @JavascriptInterface
    override fun startAnimating() {
        Timber.i("TicketWebViewListener.startAnimating")
        onStartAnimation?.invoke()
    }

    /**
     * Invoked with no arguments by startAnimating and stopAnimating respectively.
     */
    var onStartAnimation: (() -> Unit)? = null
    var onStopAnimation: (() -> Unit)? = null

    override fun didAddToCart(
        cart: Cart,
        products: List<Product>,
        customAttributes: Map<String, String>
    ) {
        TODO("Not yet implemented")
    }

    override fun didTransaction(
        transaction: Transaction,
        products: List<Product>,
        customAttributes: Map<String, String>
    ) {
        TODO("Not yet implemented")
    }

    override fun onLoginStatusRequested() {
        Timber.i("TicketWebViewListener.onLoginStatusRequested")
        (getOnLoginStatusRequestedCallback())?.invoke()
    }

    override fun getOnLoginStatusRequestedCallback(): (()->Unit)? {
        return onLoginStatusRequestedCallback
    }

    override fun setOnLoginStatusRequestedCallback(onLoginStatusRequestedCallback: (() -> Unit)?) {
       this.onLoginStatusRequestedCallback = onLoginStatusRequestedCallback
    }

    private var onLoginStatusRequestedCallback: (() -> Unit)? = null

    var onShowSignInCallback: (() -> Unit)? = null

    /**
     * This overload uses onShowSignInCallback, while onShowSignIn(json) uses the separate JSON
     * callback, so setting one does not cover the other.
     */
    override fun onShowSignIn() {
        Timber.i("TicketWebViewListener.onShowSignIn")
        onShowSignInCallback?.invoke()
    }

    override fun onUpdateLogin() {
        Timber.i("TicketWebViewListener.onUpdateLogin")
        onUpdateLoginCallback?.invoke()
    }

    var onUpdateLoginCallback: (() -> Unit)? = null

    override fun getOnInitMFACallback() : ((String) -> Unit)? {
        return onInitMFACallback
    }

    override fun setOnInitMFACallback(onInitMFACallback: ((String) -> Unit)?) {
        this.onInitMFACallback = onInitMFACallback
    }

    private var onInitMFACallback : ((String) -> Unit)? = null

    /**
     * The JSON is passed through exactly as received; parsing is left to the callback.
     */
    override fun onInitMFA(json : String) {
        Timber.i("TicketWebViewListener.onInitMFA")
        getOnInitMFACallback()?.invoke(json)
    }

    override fun getOnShowSignInWithJsonCallback () : ((String) -> Unit)? {
        return onShowSignInWithJsonCallback
    }

    override fun setOnShowSignInWithJsonCallback(onShowSignInWithJsonCallback: ((String) -> Unit)?) {
        this.onShowSignInWithJsonCallback = onShowSignInWithJsonCallback
    }

    private var onShowSignInWithJsonCallback : ((String) -> Unit)? = null

    override fun onShowSignIn(json: String) {
        Timber.i("TicketWebViewListener.onShowSignIn(json)")
        getOnShowSignInWithJsonCallback()?.invoke(json)
    }

    /**
     * Mapping happens before the callback's null check, so ualPageViewMapper.fromMap runs even
     * when no handler is registered, and its result is then discarded.
     */
    override fun didViewPage(pageView: Map<String, String>) {
        Timber.i("TicketWebViewListener: didViewPage called")
        val mappedPageView = ualPageViewMapper.fromMap(pageView)
        this.getOnPageViewed()?.invoke(mappedPageView)
    }

    /**
     * Follows the same order as didViewPage: ualUserActionMapper converts the map first, then the
     * result goes to onActionPerformed if one is set.
     */
    override fun didPerformActionWith(action: Map<String, String>) {
        Timber.i("TicketWebViewListener: didPerformActionWith called")
        val mappedAction = ualUserActionMapper.fromMap(action)
        this.getOnActionPerformed()?.invoke(mappedAction)
    }
}
