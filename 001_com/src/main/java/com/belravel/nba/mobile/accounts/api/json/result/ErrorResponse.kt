/*
 * Holds an error's title and text, which Gson reads from and writes to "Title" and "Content" keys.
 */
package com.belravel.nba.mobile.accounts.api.json.result

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ErrorResponse(title: String, message: String) {

    @SerializedName("Title")
    var title: String = title

    @SerializedName("Content")
    var message: String = message

    /**
     * Output uses those annotated key names.
     */
    public fun toJSONString(): String {
        val gson = Gson()
        return gson.toJson(this)
    }
}
