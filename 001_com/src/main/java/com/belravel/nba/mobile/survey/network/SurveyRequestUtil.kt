/*
 * Suspend helpers that run survey requests on Dispatchers.IO through the SurveyAPIService held by
 * SurveyManager's API helper. Callers must sort out the results themselves: a response body on
 * success, an ErrorUtils-parsed error on failure, and null, or an empty string for getTicket, when
 * no service is available.
 */
package com.belravel.nba.mobile.survey.network

import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.accounts.api.json.result.ErrorUtils
import com.belravel.nba.mobile.survey.SurveyManager
import com.belravel.nba.mobile.survey.model.feedback.SubmitChoice
import com.belravel.nba.mobile.survey.model.feedback.SubmitFeedbackRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SurveyRequestUtil {
    companion object{


        /**
         * Evaluated once, when the class is initialized; if SurveyManager has no instance or
         * helper at that moment, it stays null and every call below takes its no-service path.
         */
        private var sInstance: SurveyAPIService? = SurveyManager.getInstance()?.getAPIHelper()?.getAPIService()



        /**
         * A missing service, an unsuccessful response and an empty body all return "", so callers
         * cannot tell these cases apart.
         */
        suspend fun getTicket(authToken: String): String{
            return withContext(Dispatchers.IO){
                val response = sInstance?.getTicket(authToken)
                val responseData = response?.body()
                if (response != null && response.isSuccessful && responseData != null) {
                    return@withContext responseData
                }
                return@withContext ""
            }
        }

        /**
         * The Any? result is the body on success, null without a service, or the parsed error
         * object otherwise, so callers must check its type.
         */
        suspend fun getSurveyData(path: String): Any?{
            return withContext(Dispatchers.IO){
                val service = sInstance ?: return@withContext null
                val response = service.getSurveyData(path)
                val responseData = response.body()
                if (response.isSuccessful && responseData != null) {
                    return@withContext responseData
                }
                return@withContext ErrorUtils.parseError(response)
            }
        }

        /**
         * Sends nothing and returns Unit when choices is empty; otherwise each id becomes one
         * SubmitChoice in list order, so ["a", "b"] yields choice a then choice b.
         */
        suspend fun submitSurveyFeedback(id: String, choices: List<String>): Any?{

            return withContext(Dispatchers.IO){
                val service = SurveyRequestUtil.sInstance


                if (service != null) {
                    if (choices.isEmpty())
                        return@withContext Unit

                    val body = SubmitFeedbackRequest()

                    for(choice in choices){
                        val submitChoice = SubmitChoice()
                        submitChoice.choiceId = choice
                        // If the new request's choices list is null, the safe call skips every add
                        // and the request goes out with no choices.
                        body.choices?.add(submitChoice)

                    }
                    val response = service.submitFeedback(id, body)
                    val responseData = response.body()
                    if (response.isSuccessful && responseData != null) {
                        DLog.v("SurveyRequestUtil", "Success submitting feedback")
                        return@withContext responseData
                    } else {
                        // The parsed error is both logged with its code, title and message and
                        // returned, so callers get it as the Any? result.
                        val error = ErrorUtils.parseError(response)
                        DLog.e("SurveyRequestUtil", "Error submitting feedback " + error.mCode + " title " + error.mTitle + " message " + error.mMessage)

                        return@withContext error
                    }
                } else {
                    return@withContext null
                }
            }
        }
    }
}
