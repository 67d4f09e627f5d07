package com.belravel.nba.mobile.promotions.network

import com.belravel.nba.mobile.accounts.api.json.ticket.FeatureTicket
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The promotions server (its base URL: the setting promotions_base_url). */
interface PromotionsAPIService {

    /** A new promotions ticket and its expiry for the user's SSO ticket; a still valid [ticket] is renewed. */
    @POST("ticket")
    fun getFeatureTicket(@Header("X-BelraVel-Ticket") ssoTicket: String?, @Query("ticket") ticket: String?): Call<FeatureTicket>
}
