/*
 * Carries an API failure: the Gson-mapped "UserMessage" body, plus a code, title and message.
 */
package com.belravel.nba.mobile.accounts.api.json.result

import com.google.gson.annotations.SerializedName

class APIError {

    @SerializedName("UserMessage")
    var mError: ErrorResponse? = null

    var mCode : Int = 0

    var mTitle : String? = ""

    var mMessage : String? = ""
}
