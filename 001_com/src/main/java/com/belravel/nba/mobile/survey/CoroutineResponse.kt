package com.belravel.nba.mobile.survey

import com.belravel.nba.mobile.accounts.api.json.result.APIError

/** The result of a feature server call: its data, or the server's error. */
sealed class CoroutineResponse<out T : Any> {
    data class Success<out T : Any>(val data: T) : CoroutineResponse<T>()
    data class Error(val error: APIError) : CoroutineResponse<Nothing>()
}
