/*
 * Declares the script-facing contract for the ticket WebView. Each @JavascriptInterface method is
 * a call that page script can make. Each nullable function property is the hook a host sets to
 * react to one of those calls. The subclass in this document routes every abstract call to one
 * matching property. Hosts therefore assign hooks before the page fires the events they need.
 */
package com.dranotix.purchase.internal.ui.ticket.javascriptinterface

import android.webkit.JavascriptInterface
import com.dranotix.mobile.discovery.unified.UnifiedJsInterface
import timber.log.Timber

abstract class TicketJavaScriptInterface(
    val ticketWebViewListener: TicketWebViewListener,
) : UnifiedJsInterface(ticketWebViewListener) {

    /**
     * The hooks are nullable. In the implementation, a script call that reaches an unset hook is
     * dropped, not queued.
     */
    abstract var onError: ((String) -> Unit)?
    abstract var onShowSignInCallback: (() -> Unit)?
    abstract var onShowSignInWithJsonCallback: ((String) -> Unit)?
    abstract var onLoginStatusRequestedCallback: (() -> Unit)?
    abstract var onUpdateLoginCallback: (() -> Unit)?
    abstract var onInitMFACallback: ((String) -> Unit)?
    abstract var onStartAnimation: (() -> Unit)?
    abstract var onStopAnimation: (() -> Unit)?
    abstract var onViewList: (() -> Unit)?
    abstract var onViewMap: (() -> Unit)?
    abstract var onViewOfferCard: (() -> Unit)?
    abstract var didViewQueueIt: ((String) -> Unit)?
    abstract var onSignOut: (() -> Unit)?
    abstract var enableCalendar: (() -> Unit)?
    abstract var appSpaLoaded: ((String) -> Unit)?

    @JavascriptInterface
    abstract fun onLoginStatusRequested()

    @JavascriptInterface
    abstract fun onShowSignIn()

    /**
     * This overload takes a payload and reports through its own hook, separate from the
     * no-argument form.
     */
    @JavascriptInterface
    abstract fun onShowSignIn(json: String)

    @JavascriptInterface
    abstract fun onUpdateLogin()

    @JavascriptInterface
    abstract fun startAnimating()

    @JavascriptInterface
    abstract fun stopAnimating()

    @JavascriptInterface
    abstract fun didViewList()

    @JavascriptInterface
    abstract fun didViewMap()

    @JavascriptInterface
    abstract fun didViewOfferCard()

    @JavascriptInterface
    abstract fun viewQueueIt(json: String)

    @JavascriptInterface
    abstract fun didPresentError(error: String?)

    /**
     * Logs the call, then hands it entirely to the base class; no hook declared here is involved.
     */
    @JavascriptInterface
    override fun appviewShowSignIn(json: String) {
        Timber.i("TicketJavaScriptInterface: appviewShowSignIn() called")
        super.appviewShowSignIn(json)
    }

    /**
     * Re-declared abstract, so every concrete subclass must supply its own MFA handling instead of
     * inheriting the base class's.
     */
    @JavascriptInterface
    abstract override fun appviewInitMFA(json: String)

    /**
     * Like appviewShowSignIn, it only logs and then defers to the base class.
     */
    @JavascriptInterface
    override fun appviewGetLoginStatus() {
        Timber.i("TicketJavaScriptInterface: appviewGetLoginStatus called")
        super.appviewGetLoginStatus()
    }

    @JavascriptInterface
    abstract fun appviewSignOut()

    @JavascriptInterface
    abstract fun appviewEnableCalendar()

    @JavascriptInterface
    abstract fun appviewSpaLoad(jsonString: String)
}
