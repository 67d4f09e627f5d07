/*
 * Implements three pre-purchase callback interfaces in one object. Each callback forwards to
 * AnalyticsManager.registerEvent under the same category constant. Shares report the title, page
 * views report the page name, and web events report only the event name.
 */
package com.belravel.integrations.ticketmaster.listeners

import com.belravel.common.android.analytics.AnalyticsManager
import com.dranotix.prepurchase.TMPrePurchaseSharingListener
import com.dranotix.prepurchase.TMPrePurchaseUserAnalyticsListener
import com.dranotix.prepurchase.TMPrePurchaseWebAnalyticsListener

/** Reports the pre-purchase page's views, shares and web events to the app's analytics. */
class YCTMPreRetailAnalyticsListener : TMPrePurchaseSharingListener, TMPrePurchaseUserAnalyticsListener,
    TMPrePurchaseWebAnalyticsListener {

    override fun onPrePurchaseShare(title: String, url: String) {
        // The shared url is not sent; only the title is recorded.
        AnalyticsManager.registerEvent(MAJOR, title, "SHARE")
    }

    override fun onPrePurchasePageView(pageName: String) {
        AnalyticsManager.registerEvent(MAJOR, pageName, "PAGE_VIEW")
    }

    override fun onPrePurchaseWebEvent(eventName: String) {
        AnalyticsManager.registerEvent(MAJOR, null, eventName)
    }

    private companion object {
        const val MAJOR = "TM_PRE_PURCHASE"
    }
}
