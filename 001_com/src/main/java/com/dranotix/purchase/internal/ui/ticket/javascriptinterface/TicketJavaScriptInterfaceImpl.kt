/*
 * Concrete bridge that turns each script call from the ticket WebView into a log line plus a call
 * to the matching nullable hook. All fifteen hooks start null and are public vars, so the owner
 * assigns them after construction. Until a hook is set, its script call is logged and otherwise
 * ignored. No state is kept between calls. JSON payloads are passed through unparsed and
 * unchecked.
 */
package com.dranotix.purchase.internal.ui.ticket.javascriptinterface

import android.webkit.JavascriptInterface
import timber.log.Timber

class TicketJavaScriptInterfaceImpl(
    ticketWebViewListener: TicketWebViewListener,
) : TicketJavaScriptInterface(ticketWebViewListener) {

    /**
     * Hooks are read at call time, so reassigning one takes effect on the next script call.
     * WebView delivers these calls on its bridge thread, not the main thread, so hooks that touch
     * views must switch threads themselves.
     */
    override var appSpaLoaded: ((String) -> Unit)? = null
    override var didViewQueueIt: ((String) -> Unit)? = null
    override var enableCalendar: (() -> Unit)? = null
    override var onError: ((String) -> Unit)? = null
    override var onInitMFACallback: ((String) -> Unit)? = null
    override var onLoginStatusRequestedCallback: (() -> Unit)? = null
    override var onShowSignInCallback: (() -> Unit)? = null
    override var onShowSignInWithJsonCallback: ((String) -> Unit)? = null
    override var onSignOut: (() -> Unit)? = null
    override var onStartAnimation: (() -> Unit)? = null
    override var onStopAnimation: (() -> Unit)? = null
    override var onUpdateLoginCallback: (() -> Unit)? = null
    override var onViewList: (() -> Unit)? = null
    override var onViewMap: (() -> Unit)? = null
    override var onViewOfferCard: (() -> Unit)? = null

    @JavascriptInterface
    override fun viewQueueIt(json: String) {
        Timber.i("TicketJavaScriptInterface: viewQueueIt called")
        didViewQueueIt?.invoke(json)
    }

    /**
     * Script may pass null here; it is mapped to an empty string, so onError always receives a
     * non-null String.
     */
    @JavascriptInterface
    override fun didPresentError(error: String?) {
        Timber.i("TicketJavaScriptInterface: didPresentError called")
        onError?.invoke(error ?: "")
    }

    @JavascriptInterface
    override fun stopAnimating() {
        Timber.i("TicketJavaScriptInterface: stopAnimating called")
        onStopAnimation?.invoke()
    }

    @JavascriptInterface
    override fun startAnimating() {
        Timber.i("TicketJavaScriptInterface: startAnimating called")
        onStartAnimation?.invoke()
    }

    @JavascriptInterface
    override fun onShowSignIn() {
        Timber.i("TicketJavaScriptInterface: onShowSignIn called")
        onShowSignInCallback?.invoke()
    }

    /**
     * A sign-in request with a payload goes only to onShowSignInWithJsonCallback, never to
     * onShowSignInCallback, so a host handling both forms must set both hooks.
     */
    @JavascriptInterface
    override fun onShowSignIn(json: String) {
        Timber.i("TicketJavaScriptInterface: onShowSignIn(json) called")
        onShowSignInWithJsonCallback?.invoke(json)
    }

    @JavascriptInterface
    override fun didViewList() {
        Timber.i("TicketJavaScriptInterface: didViewList called")
        onViewList?.invoke()
    }

    @JavascriptInterface
    override fun didViewMap() {
        Timber.i("TicketJavaScriptInterface: didViewMap called")
        onViewMap?.invoke()
    }

    @JavascriptInterface
    override fun didViewOfferCard() {
        Timber.i("TicketJavaScriptInterface: didViewOfferCard called")
        onViewOfferCard?.invoke()
    }

    @JavascriptInterface
    override fun onLoginStatusRequested() {
        Timber.i("TicketJavaScriptInterface: onLoginStatusRequested called")
        onLoginStatusRequestedCallback?.invoke()
    }

    /**
     * Supplies the MFA entry the base class re-declared abstract, passing the JSON straight to
     * onInitMFACallback.
     */
    @JavascriptInterface
    override fun appviewInitMFA(json: String) {
        Timber.i("TicketJavaScriptInterface: appviewInitMFA called")
        onInitMFACallback?.invoke(json)
    }

    @JavascriptInterface
    override fun onUpdateLogin() {
        Timber.i("TicketJavaScriptInterface: onUpdateLogin called")
        onUpdateLoginCallback?.invoke()
    }

    @JavascriptInterface
    override fun appviewSignOut() {
        Timber.i("TicketJavaScriptInterface: appviewSignOut called")
        onSignOut?.invoke()
    }

    /**
     * There is no payload: enabling the calendar is signalled only by the call itself.
     */
    @JavascriptInterface
    override fun appviewEnableCalendar() {
        Timber.i("TicketJavaScriptInterface: appviewEnableCalendar called")
        enableCalendar?.invoke()
    }

    @JavascriptInterface
    override fun appviewSpaLoad(jsonString: String) {
        // Unlike the other handlers, this log line includes the full payload.
        Timber.i("TicketJavaScriptInterface: appviewSpaLoad called $jsonString")
        appSpaLoaded?.invoke(jsonString)
    }
}
