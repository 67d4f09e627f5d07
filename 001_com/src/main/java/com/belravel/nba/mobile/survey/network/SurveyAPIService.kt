package com.belravel.nba.mobile.survey.network

import com.belravel.nba.mobile.accounts.api.json.ticket.FeatureTicket
import com.belravel.nba.mobile.survey.model.feedback.Feedback
import com.belravel.nba.mobile.survey.model.feedback.FeedbackResponse
import com.belravel.nba.mobile.survey.model.feedback.SubmitFeedbackRequest
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/** The survey server (its base URL: the setting survey_base_url). */
interface SurveyAPIService {

    /** A new survey ticket and its expiry for the user's SSO ticket; a still valid [ticket] is renewed. */
    @POST("ticket")
    fun getFeatureTicket(@Header("X-BelraVel-Ticket") ssoTicket: String?, @Query("ticket") ticket: String?): Call<FeatureTicket>

    /** The survey ticket alone, a JSON string, for the SSO ticket [authToken]. */
    @POST("ticket/value")
    suspend fun getTicket(@Header("X-BelraVel-Ticket") authToken: String): Response<String>

    @GET
    suspend fun getSurveyData(@Url path: String): Response<Feedback>

    @POST("feedback/{id}")
    suspend fun submitFeedback(@Path("id") id: String, @Body body: SubmitFeedbackRequest): Response<FeedbackResponse>
}
