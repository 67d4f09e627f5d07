/*
 * Suspending function that registers this device's push token and tag string with the
 * live-activities backend. It first waits a bounded time for the advertising id and the
 * registration device id, then builds a JSON body and POSTs it. A failed response is only logged.
 */
package com.alletec.livenotifications

import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.Task
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.network.ConnectionFactory
import kotlinx.coroutines.delay

suspend fun registerForLiveActivities(c: Context, task: Task<String>, ids: String) {

    // delay up to 5 seconds for advertising id to be fetched if needed
    for (i in 0 until 5) {
        // The loop never breaks early; it delays only while the id is blank, so the wait is at
        // most 5 seconds in total.
        if (AnalyticsManager.getAdvertisingId().isNullOrBlank()) {
            delay(1000)
        }
    }
    // delay up to 5 seconds for registration device id to be fetched if needed
    for (i in 0 until 5) {
        // Same bound as above. helper must be non-null here or this throws.
        if (LiveActivitiesManager.helper!!.REGISTRATION_DEVICE_ID.isNullOrBlank()) {
            delay(1000)
        }
    }

    // task.result is read directly, and a Task that hasn't completed throws IllegalStateException
    // on result.
    val json = """{
            "app_id":"${c.stringNotNull(R.string.app_id)}",
            "id":"${LiveActivitiesManager.helper!!.REGISTRATION_DEVICE_ID}",
            "vendor_id":"${AnalyticsManager.getAnalyticsId()}",
            "install_id":"${AnalyticsManager.getUserId(c)}",
            "platform":"ANDROID",
	        "version": "1.1",
            "token":"${task.result}",
            "tags":"$ids"
            }""".trimIndent()

    // The registration URL comes from a string resource, with RegistrationUrlFallback(c) supplied
    // as the fallback.
    val success = ConnectionFactory.getConnection(c.stringNotNull(R.string.live_activities_registration_url,RegistrationUrlFallback(c)),ConnectionFactory.RequestMethod.POST,json.toByteArray(),mapOf("content-type" to "application/json"), null, false, true,).successfulResponse()
    if (!success) {
        Log.e("LIVEACTIVITIES","failed to register for live activities ${c.stringNotNull(R.string.live_activities_registration_url)}")
    }
}
