/*
 * Receives tracking and login events through CheckoutWebListener and passes them to callbacks the
 * host sets. Cart and transaction events are forwarded with their arguments unchanged. Page-view
 * and user-action events arrive as string maps and are first converted by the injected mappers
 * into UALPageView and UALUserAction. The login and MFA hooks only write a log line.
 */
package com.dranotix.purchase.internal.ui.checkout.javascriptinterface

import com.dranotix.mobile.discovery.data.cart.Cart
import com.dranotix.mobile.discovery.data.transaction.Product
import com.dranotix.mobile.discovery.data.transaction.Transaction
import com.dranotix.purchase.entity.UALPageView
import com.dranotix.purchase.entity.UALUserAction
import com.dranotix.purchase.internal.ui.checkout.mapper.UALPageViewMapper
import com.dranotix.purchase.internal.ui.checkout.mapper.UALUserActionMapper

import timber.log.Timber

internal class CheckoutWebListenerImpl(
    private val ualPageViewMapper: UALPageViewMapper,
    private val ualUserActionMapper: UALUserActionMapper
) : CheckoutWebListener {

    /**
     * All four callbacks default to null. Until the host sets one, its events are discarded
     * without error.
     */
    override var onActionPerformed: ((UALUserAction) -> Unit)? = null

    override var onCartAdded: ((Cart, List<Product>, Map<String, String>) -> Unit)? = null

    override var onPageViewed: ((UALPageView) -> Unit)? = null

    override var onTransactionComplete: ((Transaction, List<Product>, Map<String, String>) -> Unit)? = null

    override fun didTransaction(
        transaction: Transaction, products: List<Product>,
        customAttributes: Map<String, String>
    ) {
        onTransactionComplete?.invoke(transaction, products, customAttributes)
    }

    override fun didAddToCart(cart: Cart, products: List<Product>, customAttributes: Map<String, String>) {
        onCartAdded?.invoke(cart, products, customAttributes)
    }

    /**
     * The mapper runs before the null check on the callback. Conversion therefore happens, and any
     * exception from fromMap is thrown, even when no callback is set.
     */
    override fun didPerformActionWith(action: Map<String, String>) {
        val userAction = ualUserActionMapper.fromMap(action)
        onActionPerformed?.invoke(userAction)
    }

    override fun didViewPage(pageView: Map<String, String>) {
        val view = ualPageViewMapper.fromMap(pageView)
        onPageViewed?.invoke(view)
    }

    /**
     * This hook and the login hooks below forward nothing to the host. A caller expecting a reply
     * or a sign-in screen gets only a log line.
     */
    override fun onInitMFA(json: String) {
        Timber.i("CheckoutWebListenerImpl.onInitMFA")
    }

    override fun onLoginStatusRequested() {
        Timber.i("CheckoutWebListenerImpl.onLoginStatusRequested")
    }

    override fun onShowSignIn() {
        Timber.i("CheckoutWebListenerImpl.onShowSignIn")
    }

    override fun onShowSignIn(json: String) {
        Timber.i("CheckoutWebListenerImpl.onShowSignIn")
    }

    override fun onUpdateLogin() {
        Timber.i("CheckoutWebListenerImpl.onUpdateLogin")
    }
}
