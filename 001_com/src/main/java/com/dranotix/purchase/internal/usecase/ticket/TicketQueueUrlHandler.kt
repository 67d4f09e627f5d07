/*
 * Claims waiting-queue URLs in a URL handler chain, handing them to the setUpListener callback and
 * returning true. Other URIs pass to the next handler, or yield false when there is none.
 */
package com.dranotix.purchase.internal.usecase.ticket

import java.net.URI

class TicketQueueUrlHandler : TicketUrlBaseHandler() {
    private var handleUrlForQueue: ((URI) -> Unit)? = null

    override fun shouldHandle(uri: URI): Boolean {
        return if (isQueue(uri)) {
            handleUrlForQueue?.let { it(uri) }
            true
        } else {
            nextHandler?.shouldHandle(uri) ?: false

        }
    }

    private fun isQueue(uri: URI): Boolean {
        if (uri.host == null) return false
        // This is a substring match on the host, so "queue.ticketmaster.ie" matches as well.
        return uri.host.contains("queue.ticketmaster")
                || uri.host.contains("ticketmastertest.queue-it.net")
                || uri.host.contains("queue.livenation")
    }

    fun setUpListener(handleUrlForQueue: (URI) -> Unit) {
        this.handleUrlForQueue = handleUrlForQueue
    }
}
