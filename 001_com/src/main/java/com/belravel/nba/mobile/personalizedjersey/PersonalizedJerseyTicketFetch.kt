package com.belravel.nba.mobile.personalizedjersey

import com.belravel.nba.mobile.accounts.BelravelAccountManager

/** Told how a personalized jersey ticket fetch ended. */
interface PersonalizedJerseyTicketFetchListener {
    fun onTicketFetchError()
    fun onTicketFetchSuccess()
}

/**
 * Fetches a new personalized jersey ticket for the signed-in user when created (blocking),
 * renewing [ticket] while it is valid, and stores it with its expiry in the manager. Without the
 * manager's API helper nothing is fetched.
 */
class PersonalizedJerseyTicketFetch(listener: PersonalizedJerseyTicketFetchListener, ticket: String?) {
    init {
        val manager = PersonalizedJerseyManager.getInstance()
        manager.getAPIHelper()?.let { helper ->
            helper.fetchTicket(helper.getAPIService().getFeatureTicket(BelravelAccountManager.getCachedAccessTicket(), ticket), {
                manager.ticket = it.ticket
                manager.setTicketExpiration(it.ticketEpiry)
                listener.onTicketFetchSuccess()
            }, { listener.onTicketFetchError() })
        }
    }
}
