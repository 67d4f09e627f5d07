package com.belravel.nba.mobile.accounts.api.json.ticket

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A feature server's ticket ({"ticket", "expiration"}), which the feature managers keep with its
 * expiry in epoch millis.
 */
class FeatureTicket : Serializable {
    @SerializedName("ticket")
    var ticket: String = ""

    @SerializedName("expiration")
    var expiration: Long? = null

    /** The expiry as the managers store it: epoch millis in decimal text. */
    val ticketEpiry: String?
        get() = expiration?.toString()
}
