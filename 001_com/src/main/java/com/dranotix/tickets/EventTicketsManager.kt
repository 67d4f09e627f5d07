/*
 * Requests the tickets of a single event order and reports them to a listener the caller supplies.
 * getOrderTickets stores the listener, builds a network request whose URL comes from the event's
 * host fields and configuration flags, and queues it. The response callbacks then either convert
 * the parsed tickets into EventTicket objects or report a failure. The listener is held in one
 * shared field, so each callback first restores the listener captured when its own request was
 * built.
 */
package com.dranotix.tickets

import android.content.Context
import android.text.TextUtils

import com.android.volley.Response
import com.android.volley.VolleyError
import com.dranotix.tickets.entry.PresenceEntry
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody
import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.eventlist.GetTicketsUrlBuilder
import com.dranotix.tickets.eventlist.TmxEventListResponseBody
import com.dranotix.tickets.eventlist.convertToPSDKEventTicket
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.network.RequestTag
import com.dranotix.tickets.network.TmxNetworkRequest
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import com.dranotix.tickets.util.CommonUtils

class EventTicketsManager(val mContext: Context){
    /**
     * The host access token is read once, when the manager is constructed. If it is empty, every
     * request this manager creates has host requests disabled.
     */
    private val mHostAccessToken: String = TokenManager.getInstance(mContext)
            .getAccessToken(TMLoginApi.BackendName.HOST)
    private val mRequestQueue: TmxNetworkRequestQueue
    private lateinit var eventTicketsListener: EventTicketsListener

    init {
        mRequestQueue = TmxNetworkRequestQueue.getInstance(mContext)
    }

    fun getOrderTickets(mEventInfo: TmxEventListResponseBody.TmEvent, orderId: String,
                        eventTicketsListener: EventTicketsListener) {
        // This must be assigned before createEventTicketsRequest runs, because that method reads
        // this lateinit field and would throw if it were still unset.
        this.eventTicketsListener = eventTicketsListener
        mRequestQueue.addNewRequest(
                createEventTicketsRequest(mEventInfo, orderId)
        )
    }

    private fun createEventTicketsRequest(mEventInfo: TmxEventListResponseBody.TmEvent,
                                          orderId: String): TmxNetworkRequest {
        val url = GetTicketsUrlBuilder.buildCompleteEventTicketsUrl(
                EventSource.HOST,
                mEventInfo.mHostEventId,
                mEventInfo.mHostOrders,
                mEventInfo.tapEventId,
                mEventInfo.isSeriesChild,
                orderId,
                null,
                ConfigManager.getInstance(mContext).mBarcodeV2Enabled,
                PresenceEntry.shared.isNfcSupported(mContext),
                ConfigManager.getInstance(mContext).hostEnvironment)


        // The listener is captured per request. If getOrderTickets is called again before this
        // response arrives, the callback still reports to the listener of its own request rather
        // than to the newer one.
        val requestListener = eventTicketsListener
        val listener =
            Response.Listener<String> { response ->
                eventTicketsListener = requestListener
                processTicketsFromServer(response, orderId)
            }

        val errorListener =
            Response.ErrorListener { error ->
                eventTicketsListener = requestListener
                processError(error, orderId)
            }

        // Request for the tickets of a single order of the event
        val networkRequest = object : TmxNetworkRequest(mContext, listener, errorListener) {
            override fun getUrl(): String = url
        }
        networkRequest.enableHostRequest(!TextUtils.isEmpty(mHostAccessToken))
        networkRequest.tag = RequestTag.GET_EVENT_ORDER
        return networkRequest
    }

    private fun processTicketsFromServer(response: String, orderId: String) {
        // An empty body is reported as a failure with no message.
        if (TextUtils.isEmpty(response)) {
            eventTicketsListener.onEventTicketsFailure(null)
            return
        }
        var eventTicketList: List<EventTicket> = ArrayList()
        val ticketsResponse = TmxEventTicketsResponseBody.fromJson(response)
        ticketsResponse?.let {
            if (it.hasRotatingEntryTicket()) {
                CommonUtils.getSecureEntryClock(mContext).syncTime()
            }
            // A null parse result, or a parsed response with no ticket list, falls through to the
            // failure call below. An empty ticket list still counts as a success.
            it.tickets?.let { tickets ->
                eventTicketList = tickets.map {
                    convertToPSDKEventTicket(it)
                }
                eventTicketsListener.onEventTicketsSuccess(eventTicketList)
                return
            }
        }
        eventTicketsListener.onEventTicketsFailure(null)
    }

    private fun processError(error: VolleyError, orderId: String) {
        eventTicketsListener.onEventTicketsFailure(error.message)
    }
}
