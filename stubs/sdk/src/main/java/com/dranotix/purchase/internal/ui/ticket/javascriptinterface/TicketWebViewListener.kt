/* Stand-in for the ticketing SDK (ticket purchase is an outside service): the ticket page's listener, its events and the
 * callbacks it keeps. */
package com.dranotix.purchase.internal.ui.ticket.javascriptinterface

import com.dranotix.mobile.discovery.unified.UnifiedWebListener
import com.dranotix.purchase.entity.UALPageView
import com.dranotix.purchase.entity.UALUserAction

interface TicketWebViewListener : UnifiedWebListener {
    fun getOnPageViewed(): ((UALPageView) -> Unit)?
    fun setOnPageViewed(onPageViewed: ((UALPageView) -> Unit)?)
    fun getOnActionPerformed(): ((UALUserAction) -> Unit)?
    fun setOnActionPerformed(onActionPerformed: ((UALUserAction) -> Unit)?)
    fun getDidViewQueueIt(): ((String) -> Unit)?
    fun setDidViewQueueIt(didViewQueueIt: ((String) -> Unit)?)
    fun getOnLoginStatusRequestedCallback(): (() -> Unit)?
    fun setOnLoginStatusRequestedCallback(onLoginStatusRequestedCallback: (() -> Unit)?)
    fun getOnInitMFACallback(): ((String) -> Unit)?
    fun setOnInitMFACallback(onInitMFACallback: ((String) -> Unit)?)
    fun getOnShowSignInWithJsonCallback(): ((String) -> Unit)?
    fun setOnShowSignInWithJsonCallback(onShowSignInWithJsonCallback: ((String) -> Unit)?)
    fun didViewList()
    fun didViewMap()
    fun didViewOfferCard()
    fun didStopOfferCard()
    fun didViewQueueIt(json: String)
    fun didPresentError(error: String?)
    fun startAnimating()
    fun stopAnimating()
}
