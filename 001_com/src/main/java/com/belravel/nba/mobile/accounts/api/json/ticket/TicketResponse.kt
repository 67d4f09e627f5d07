/*
 * Maps a ticket payload's "Ticket", "IssueTime", "ExpireTime", "ValidSpan" and "YinzId" keys into
 * string fields via Gson.
 */
package com.belravel.nba.mobile.accounts.api.json.ticket

import com.belravel.nba.mobile.accounts.api.base.SSOResource
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field defaults to an empty string, so keys missing from the JSON stay empty.
 */
class TicketResponse : Serializable, SSOResource {
    @SerializedName("Ticket")
    var ticket: String = ""

    @SerializedName("IssueTime")
    var issueTime: String = ""

    @SerializedName("ExpireTime")
    var expireTime: String = ""

    @SerializedName("ValidSpan")
    var validSpan: String = ""

    @SerializedName("YinzId")
    var yinzId: String = ""
}
