/* Stand-in for the ticketing SDK (ticket purchase is an outside service): the checkout page's listener and its callbacks. */
package com.dranotix.purchase.internal.ui.checkout.javascriptinterface

import com.dranotix.mobile.discovery.data.cart.Cart
import com.dranotix.mobile.discovery.data.transaction.Product
import com.dranotix.mobile.discovery.data.transaction.Transaction
import com.dranotix.mobile.discovery.unified.UnifiedWebListener
import com.dranotix.purchase.entity.UALPageView
import com.dranotix.purchase.entity.UALUserAction

interface CheckoutWebListener : UnifiedWebListener {
    var onActionPerformed: ((UALUserAction) -> Unit)?
    var onCartAdded: ((Cart, List<Product>, Map<String, String>) -> Unit)?
    var onPageViewed: ((UALPageView) -> Unit)?
    var onTransactionComplete: ((Transaction, List<Product>, Map<String, String>) -> Unit)?
}
