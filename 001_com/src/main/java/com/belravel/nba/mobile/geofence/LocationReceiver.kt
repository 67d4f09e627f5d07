package com.belravel.nba.mobile.geofence

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.content.ContextCompat

import com.google.android.gms.location.LocationResult

import kotlin.jvm.JvmStatic

class LocationReceiver : BroadcastReceiver() {
    var i = 0
    private val TAG = "LocationReceiver"

    companion object {
        @JvmStatic
        fun getPendingIntent(context: Context): PendingIntent {
            val intent = Intent(context, LocationReceiver::class.java)
            // A fixed request code, combined with FLAG_UPDATE_CURRENT, makes repeated calls reuse
            // one PendingIntent and refresh its extras instead of creating new ones.
            val requestCode = 15
            // mutable so the location provider can attach its results to the intent
            return PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        }
    }

    override fun onReceive(context: Context, intent: Intent) {

        /*
         * The Fused Location Provider calls its PendingIntent
         * with Intents that contain location updates, geofencing
         * events, or both.
         */
        if (!LocationResult.hasResult(intent)) {
            return
        }
        Log.d(TAG, "LocationReceiver triggered")
        val serviceIntent = Intent(context, YCGeofenceService::class.java)
        // hasResult passed above, so extras exist. Copying all of them lets the service read the
        // LocationResult.
        serviceIntent.putExtras(intent.extras!!)
        // The service is started as a foreground service, so it must promote itself to the
        // foreground promptly after starting.
        ContextCompat.startForegroundService(context, serviceIntent)

    }
}
