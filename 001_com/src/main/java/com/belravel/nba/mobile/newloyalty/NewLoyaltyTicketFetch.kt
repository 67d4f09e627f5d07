package com.belravel.nba.mobile.newloyalty

import android.content.Context
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.newloyalty.network.NewLoyaltyAPIHelper

/** Told how a loyalty ticket fetch ended. */
interface NewLoyaltyListener {
    fun onNewLoyaltyError()
    fun onNewLoyaltySuccess()
}

/**
 * Fetches a new loyalty ticket for the signed-in user when created (blocking), renewing [ticket]
 * while it is valid, and stores it with its expiry in the NewLoyaltyManager. Without a context or
 * helper nothing is fetched.
 */
class NewLoyaltyTicketFetch(context: Context?, helper: NewLoyaltyAPIHelper?, listener: NewLoyaltyListener, ticket: String?) {
    init {
        if (context != null && helper != null) {
            helper.fetchTicket(helper.getAPIService().getFeatureTicket(BelravelAccountManager.getCachedAccessTicket(), ticket), {
                NewLoyaltyManager.getInstance().ticket = it.ticket
                NewLoyaltyManager.getInstance().setTicketExpiration(it.ticketEpiry)
                listener.onNewLoyaltySuccess()
            }, { listener.onNewLoyaltyError() })
        }
    }
}
