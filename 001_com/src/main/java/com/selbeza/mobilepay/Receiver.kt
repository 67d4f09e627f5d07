/*
 * Checks the active network on each broadcast it receives and stores the result in isConnected.
 * When the device is offline, it also shows an alert. Only Wi-Fi and cellular count as connected,
 * so other transports report false.
 */
package com.selbeza.mobilepay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

class Receiver : BroadcastReceiver() {

    /**
     * Starts as true, so the device counts as online until the first broadcast arrives.
     */
    var isConnected = true

    fun isNetworkConnected(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Below API 23 the code uses NetworkInfo, and from API 23 it uses network capabilities.
        // Both paths fall through to false when there is no active network.
        if (Build.VERSION.SDK_INT < 23) {
            val ni = cm.activeNetworkInfo
            if (ni != null) {
                return ni.isConnected && (ni.type == ConnectivityManager.TYPE_WIFI || ni.type == ConnectivityManager.TYPE_MOBILE)
            }
        } else {
            val n = cm.activeNetwork
            if (n != null) {
                val nc = cm.getNetworkCapabilities(n)
                // A network that has only Ethernet or VPN transport returns false here.
                return nc!!.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            }
        }
        return false
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (!isNetworkConnected(context)) {
            isConnected = false
            // The alert has only a positive button, and that button has no action.
            SelbezaDialog.showDialog(context, "No internet connection.\n Some data might not be up to date and the app won't work as expected.", posButton = "Understood")
        } else {
            isConnected = true
        }
    }
}
