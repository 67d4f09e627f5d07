/* Stand-in for the ticketing SDK (ticket purchase is an outside service): a link in the chain of handlers that a ticket page's
 * urls pass through. */
package com.dranotix.purchase.internal.usecase.ticket

import java.net.URI

interface TicketUrlHandler {
    fun shouldHandle(uri: URI): Boolean
    fun nextHandler(handler: TicketUrlHandler?)
}
