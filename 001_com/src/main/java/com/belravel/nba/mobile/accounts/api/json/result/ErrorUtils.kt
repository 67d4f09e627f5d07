package com.belravel.nba.mobile.accounts.api.json.result

import com.google.gson.Gson
import retrofit2.Response

/**
 * Reads the JSON error body of a failed call ({"UserMessage":{"Title","Content"}}) into an APIError.
 */
object ErrorUtils {

    @JvmStatic
    fun parseError(response: Response<*>): APIError {
        val error = try {
            Gson().fromJson(response.errorBody()?.string(), APIError::class.java)
        } catch (e: Exception) {
            null
        } ?: APIError()
        error.mCode = response.code()
        error.mTitle = error.mError?.title ?: ""
        error.mMessage = error.mError?.message ?: ""
        return error
    }
}
