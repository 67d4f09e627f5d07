/*
 * Stops venue URLs in a chain of URL handlers. A path containing "venue" makes shouldHandle return
 * false without asking the next handler. Every other URI is delegated, and yields false when no
 * next handler is set.
 */
package com.dranotix.purchase.internal.usecase.ticket

import com.dranotix.discoveryapi.models.DiscoveryEvent
import com.dranotix.purchase.listener.TMPurchaseNavigationListener
import java.net.URI

class TicketVenueUrlHandler : TicketUrlBaseHandler() {
    private var eventDetails: DiscoveryEvent? = null
    private var tmPurchaseNavigationListener: TMPurchaseNavigationListener? = null

    override fun shouldHandle(uri: URI): Boolean {
        // Venue urls are not handled and not passed down the chain
        if (isVenue(uri)) {
            return false
        }
        return nextHandler?.shouldHandle(uri) ?: false
    }

    private fun isVenue(uri: URI): Boolean {
        // This is a plain substring test, so "/venues/7" also matches; a null path gives false.
        return uri.path?.contains("venue") == true
    }

    fun setUpData(
        eventDetails: DiscoveryEvent?,
        tmPurchaseNavigationListener: TMPurchaseNavigationListener?
    ) {
        this.eventDetails = eventDetails
        this.tmPurchaseNavigationListener = tmPurchaseNavigationListener
    }
}
