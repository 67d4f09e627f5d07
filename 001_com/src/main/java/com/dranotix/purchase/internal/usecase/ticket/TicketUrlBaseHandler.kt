/*
 * Holds the next link of a URL handler chain; null marks the end of the chain.
 */
package com.dranotix.purchase.internal.usecase.ticket

abstract class TicketUrlBaseHandler : TicketUrlHandler {
    protected var nextHandler: TicketUrlHandler? = null
    override fun nextHandler(handler: TicketUrlHandler?) {
        this.nextHandler = handler
    }
}
