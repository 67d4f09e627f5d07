/*
 * Declares the bridge that checkout page JavaScript calls into. Each @JavascriptInterface method
 * is exposed to the WebView script, and the nullable callback properties let a host react to those
 * calls. It extends UnifiedJsInterface and passes the listener up to it.
 */
package com.dranotix.purchase.internal.ui.checkout.javascriptinterface

import android.webkit.JavascriptInterface

import com.dranotix.mobile.discovery.unified.UnifiedJsInterface

internal abstract class CheckoutJavaScriptInterface(open val checkoutWebListener: CheckoutWebListener) :
    UnifiedJsInterface(checkoutWebListener) {

    @JavascriptInterface
    abstract fun cartExpirationTimerDidUpdate(timeRemaining: String)

    @JavascriptInterface
    abstract fun startAnimating()

    @JavascriptInterface
    abstract fun stopAnimating()

    @JavascriptInterface
    abstract fun presentError(error: String)

    @JavascriptInterface
    abstract fun didCompleteOrder(json: String)

    @JavascriptInterface
    abstract fun viewUpsells()

    @JavascriptInterface
    abstract fun viewBilling()

    @JavascriptInterface
    abstract fun viewShipping()

    /**
     * The callbacks are nullable, so a host may leave any of them unset. Because the script-facing
     * methods above are abstract, how a call reaches these callbacks is up to the subclass.
     */
    abstract var onShowError: ((String) -> Unit)?

    abstract var onCartTimerUpdated: ((String) -> Unit)?

    abstract var onOrderCompleted: ((String) -> Unit)?

    abstract var onStartAnimation: (() -> Unit)?

    abstract var onStopAnimation: (() -> Unit)?

    abstract var onViewUpsell: (() -> Unit)?

    abstract var onViewBilling: (() -> Unit)?

    abstract var onViewShipping: (() -> Unit)?
}
