/*
 * Fetches the event list through the repository and hands the parsed events to a listener the
 * caller supplies. getEvents stores the listener in a shared field and starts the request. The
 * network listener object then routes a response into handleResponse, or passes an error straight
 * to onEventsFailure.
 */
package com.dranotix.tickets

import android.content.Context
import android.text.TextUtils

import com.dranotix.tickets.eventlist.TmxEventListRepo
import com.dranotix.tickets.eventlist.TmxEventListRepoImpl
import com.dranotix.tickets.eventlist.TmxEventListResponseBody
import com.dranotix.tickets.network.TmxNetworkRequestListener
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import com.dranotix.tickets.util.Log

class EventsManager(val mContext: Context) {
    private val TAG = "EventsManager"

    private val eventListRepo: TmxEventListRepo
    private lateinit var eventsListener: EventsListener

    init {
        eventListRepo = TmxEventListRepoImpl(
                mContext, TmxNetworkRequestQueue.getInstance(mContext))
    }


    fun getEvents(eventsListener: EventsListener) {
        // This is set before the request starts because both callbacks read this lateinit field. A
        // second call replaces the listener for any request that is still pending.
        this.eventsListener = eventsListener
        eventListRepo.getEventList(mEventsNetworkListener)
    }

    private val mEventsNetworkListener = object : TmxNetworkRequestListener {

        override fun onResponse(response: String?) {
            Log.d(TAG, "onResponse() called with: response = [$response]")
            handleResponse(response)
        }

        override fun onError(statusCode: Int, error: String?) {
            Log.d(TAG, "onError() called with: statusCode = [$statusCode], error = [$error]")
            // A status of -1 with a null or empty message is only logged here. The failure is
            // still reported below with that same message.
            if (statusCode == -1 && TextUtils.isEmpty(error)) {
                Log.d(TAG, "Volley reports an empty error")
            }
            eventsListener.onEventsFailure(error)
        }
    }

    private fun handleResponse(response: String?) {
        val tmEventList: MutableList<TmxEventListResponseBody.TmEvent> = ArrayList()
        val eventListResponse = TmxEventListResponseBody.fromJson(response)
        // A body that fails to parse is reported as a failure.
        eventListResponse?: run {
            eventsListener.onEventsFailure("Unable to parse event list response")
            return
        }

        for (tmEvent in eventListResponse.events) {
            // Every event in this response is given the same member id filter before the list is
            // passed on.
            tmEvent.memberIdFilter = "*HOST*"
            tmEventList.add(tmEvent)
        }
        eventsListener.onEventsSuccess(tmEventList)
    }

}
