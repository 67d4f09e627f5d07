/*
 * Holds a context and an events listener, assembled through a chainable Builder. Because the
 * constructor is private, instances are made only by Builder.build(), which passes both values
 * through unchecked, so either may be null.
 */
package com.dranotix.tickets

import android.content.Context

class EventsConfiguration private constructor(context: Context?, eventTicketsListener: EventsListener?){

    var context: Context? = null
    var eventsListener: EventsListener? = null

    init {
        this.context = context
        this.eventsListener = eventTicketsListener
    }

    data  class Builder(
            var mContext: Context? = null,
            var mEventsListener: EventsListener? = null){
        fun context(context: Context) = apply { this.mContext = context }
        fun eventsListener(eventsListener: EventsListener) = apply { this.mEventsListener = eventsListener }
        fun build() = EventsConfiguration(mContext, mEventsListener)
    }
}
