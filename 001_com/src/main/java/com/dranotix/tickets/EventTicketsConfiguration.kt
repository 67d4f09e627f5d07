/*
 * Holds the event, order id and listener needed to request one order's tickets. The nested
 * Builder's setters return the builder so calls can be chained, and build() passes all three
 * values into a new configuration.
 */
package com.dranotix.tickets

import com.dranotix.tickets.eventlist.TmxEventListResponseBody

/**
 * The constructor is private, so instances come only from Builder.build(). Any field may be null,
 * because build() does not check that its setters were called.
 */
class EventTicketsConfiguration private constructor(psdkEvent: TmxEventListResponseBody.TmEvent?,
                                                    orderId: String?,
                                                    eventTicketsListener: EventTicketsListener?){
    var psdkEvent: TmxEventListResponseBody.TmEvent? = null
    var eventTicketsListener: EventTicketsListener? = null
    var orderId: String? = null

    init {
        this.psdkEvent = psdkEvent
        this.orderId = orderId
        this.eventTicketsListener = eventTicketsListener
    }

    data  class Builder(
            var psdkEvent: TmxEventListResponseBody.TmEvent? = null,
            var orderId: String? = null,
            var eventTicketsListener: EventTicketsListener? = null){
            fun psdkEvent(psdkEvent: TmxEventListResponseBody.TmEvent) = apply { this.psdkEvent = psdkEvent }
            fun orderId(orderId: String) = apply { this.orderId = orderId }
            fun eventTicketsListener(eventTicketsListener: EventTicketsListener) = apply { this.eventTicketsListener = eventTicketsListener }
            fun build() = EventTicketsConfiguration(psdkEvent, orderId, eventTicketsListener)
        }

}
