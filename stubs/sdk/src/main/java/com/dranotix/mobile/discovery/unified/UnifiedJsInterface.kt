/* Stand-in for the ticketing SDK (ticket purchase is an outside service): the bridge that a purchase web page's
 * script calls, and the listener it hands the page's sign-in and analytics events to. */
package com.dranotix.mobile.discovery.unified

import android.webkit.JavascriptInterface
import com.dranotix.mobile.discovery.data.cart.Cart
import com.dranotix.mobile.discovery.data.transaction.Product
import com.dranotix.mobile.discovery.data.transaction.Transaction

interface UnifiedWebListener {
    fun didTransaction(transaction: Transaction, products: List<Product>, customAttributes: Map<String, String>)
    fun didAddToCart(cart: Cart, products: List<Product>, customAttributes: Map<String, String>)
    fun didPerformActionWith(action: Map<String, String>)
    fun didViewPage(pageView: Map<String, String>)
    fun onInitMFA(json: String)
    fun onLoginStatusRequested()
    fun onShowSignIn()
    fun onShowSignIn(json: String)
    fun onUpdateLogin()
}

open class UnifiedJsInterface(private val listener: UnifiedWebListener) {
    @JavascriptInterface
    open fun appviewShowSignIn(json: String) = listener.onShowSignIn(json)

    @JavascriptInterface
    open fun appviewInitMFA(json: String) = listener.onInitMFA(json)

    @JavascriptInterface
    open fun appviewGetLoginStatus() = listener.onLoginStatusRequested()
}
