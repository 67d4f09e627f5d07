package com.belravel.nba.mobile.personalizedjersey.network

import com.belravel.nba.mobile.accounts.api.json.ticket.FeatureTicket
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The personalized jersey server (its base URL: the setting personalized_jersey_base_url). */
interface PersonalizedJerseyAPIService {

    /** A new personalized jersey ticket and its expiry for the user's SSO ticket; a still valid [ticket] is renewed. */
    @POST("ticket")
    fun getFeatureTicket(@Header("X-BelraVel-Ticket") ssoTicket: String?, @Query("ticket") ticket: String?): Call<FeatureTicket>
}
