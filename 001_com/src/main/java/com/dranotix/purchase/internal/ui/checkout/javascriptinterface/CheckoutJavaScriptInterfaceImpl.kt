/*
 * Turns each script call from the checkout WebView into a call to the matching host callback. The
 * host assigns only the callbacks it needs. When a script method runs, it may log a line and then
 * invokes its callback with the string from JavaScript, or with no arguments. Nothing is parsed or
 * checked here, so raw values such as the order JSON reach the host unchanged.
 */
package com.dranotix.purchase.internal.ui.checkout.javascriptinterface

import android.webkit.JavascriptInterface

import timber.log.Timber

internal class CheckoutJavaScriptInterfaceImpl(override val checkoutWebListener: CheckoutWebListener) : CheckoutJavaScriptInterface(checkoutWebListener) {

    /**
     * Every callback starts as null, and each call below uses ?.invoke. A script call that arrives
     * before the host assigns its callback is dropped silently rather than queued or thrown.
     */
    override var onShowError: ((String) -> Unit)? = null

    override var onCartTimerUpdated: ((String) -> Unit)? = null

    override var onOrderCompleted: ((String) -> Unit)? = null

    override var onStartAnimation: (() -> Unit)? = null

    override var onStopAnimation: (() -> Unit)? = null

    override var onViewUpsell: (() -> Unit)? = null

    override var onViewBilling: (() -> Unit)? = null

    override var onViewShipping: (() -> Unit)? = null

    @JavascriptInterface
    override fun cartExpirationTimerDidUpdate(timeRemaining: String) {
        Timber.i("CheckoutJavaScriptInterfaceImpl.cartExpirationTimerDidUpdate -> $timeRemaining")
        onCartTimerUpdated?.invoke(timeRemaining)
    }

    @JavascriptInterface
    override fun startAnimating() {
        Timber.i("CheckoutJavaScriptInterfaceImpl.startAnimating")
        onStartAnimation?.invoke()
    }

    @JavascriptInterface
    override fun stopAnimating() {
        Timber.i("CheckoutJavaScriptInterfaceImpl.stopAnimating")
        onStopAnimation?.invoke()
    }

    @JavascriptInterface
    override fun presentError(error: String) {
        // Only the method name is logged here. The error text goes to the callback but does not
        // appear in the log.
        Timber.i("CheckoutJavaScriptInterfaceImpl.presentError")
        onShowError?.invoke(error)
    }

    @JavascriptInterface
    override fun didCompleteOrder(json: String) {
        Timber.i("CheckoutJavaScriptInterfaceImpl.didCompleteOrder")
        onOrderCompleted?.invoke(json)
    }

    @JavascriptInterface
    override fun viewUpsells() {
        onViewUpsell?.invoke()
    }

    @JavascriptInterface
    override fun viewBilling() {
        onViewBilling?.invoke()
    }

    @JavascriptInterface
    override fun viewShipping() {
        onViewShipping?.invoke()
    }
}
