/*
 * Fetches the country list with a synchronous OkHttp call on the shared cached client, using a URL
 * from string resources, and parses the JSON body into CountryData with Gson. Any failure, whether
 * a non-success status, a thrown exception or a JSON parse error, is logged and ends in a null
 * result. Because execute() blocks, the caller decides which thread this runs on.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belravel.common.android.network.OkConnectionFactory
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.infogate.data.CountryData
import com.belravel.nfl.chiefs.R
import okhttp3.Request

/**
 * Retrieve the list of countries.
 * Returns null when the request fails or the response cannot be parsed.
 */
internal suspend fun cardSSOFormH16GetCountryList(context: Context): CountryData? {
    try {
        val path = context.resources.getString(R.string.country_path)
        Log.d("SSOFormNetworkHelper", "Get country list")
        val client = OkConnectionFactory.getCachedClient()
        val request = Request.Builder().url(path).build()
        val response = client.newCall(request).execute()
        val gson = Gson()
        if (response.isSuccessful &&  response.body != null) {
            val type = object : TypeToken<CountryData>() {}.type
            // string() reads the whole body and closes it, so the body can be read only once.
            val responseBody = response.body!!.string()
            DLog.v("SSOFormNetworkHelper", "Country list response $responseBody")
            return gson.fromJson<CountryData>(responseBody, type)
        } else {
            // Closing the unread body frees the connection on the failure path.
            response.body?.close()
            Log.w("SSOFormNetworkHelper", "Failed to fetch country data from: $path")
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Log.w("SSOFormNetworkHelper", e)
    }

    return null
}
