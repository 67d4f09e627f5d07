/*
 * Fetches the states of one country in the same way as the country list. It builds the URL from a
 * resource prefix and the country id, makes a blocking OkHttp call on the cached client, and
 * parses the body into StateData with Gson. Non-success responses, exceptions and parse errors are
 * logged and give null.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belravel.common.android.network.OkConnectionFactory
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.infogate.data.StateData
import com.belravel.nfl.chiefs.R
import okhttp3.Request

/**
 * Fetches the states list for the selected country.
 * - parameter countryId: country to get states for
 * Returns null when the request fails or the response cannot be parsed.
 */
internal suspend fun cardSSOFormH16GetStateList(context: Context, countryId: String): StateData? {
    try {
        // For example, countryId "US" gives the state_path prefix followed by "US.json". The id is
        // appended as is, with no encoding.
        val path = context.resources.getString(R.string.state_path) + countryId + ".json"
        Log.d("SSOFormNetworkHelper", "Get state list")
        val client = OkConnectionFactory.getCachedClient()
        val request = Request.Builder().url(path).build()
        val response = client.newCall(request).execute()
        val gson = Gson()

        if (response.isSuccessful &&  response.body != null) {
            val type = object : TypeToken<StateData>() {}.type
            val responseBody = response.body!!.string()
            DLog.v("SSOFormNetworkHelper", "State list response $responseBody" )
            return gson.fromJson<StateData>(responseBody, type)
        } else {
            // Closing the response also closes its body, which releases the connection.
            response.close()
            Log.w("SSOFormNetworkHelper", "Failed to fetch state data from: $path")
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Log.w("SSOFormNetworkHelper", e)
    }

    return null
}
