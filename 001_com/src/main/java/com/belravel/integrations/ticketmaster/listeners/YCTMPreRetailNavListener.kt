/*
 * Answers the pre-purchase fragment's navigation callbacks for one activity. On a location request
 * it either marks permission as granted at once or asks the system, passing the activity's request
 * code to identify the answer. Requests for event details are only logged.
 */
package com.belravel.integrations.ticketmaster.listeners

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.belravel.common.android.util.DLog
import com.belravel.integrations.ticketmaster.activity.TicketmasterPreRetailLauncherActivity
import com.dranotix.prepurchase.TMPrePurchaseNavigationListener

/**
 * Navigation of the pre-purchase page: a request for the user's location asks for coarse
 * location (answered in the activity's permission result); event details open in the app.
 */
class YCTMPreRetailNavListener(private val activity: TicketmasterPreRetailLauncherActivity) : TMPrePurchaseNavigationListener {

    /**
     * Only ever changes from false to true here; a later refusal does not reset it.
     */
    var locationGranted = false
        private set

    override fun onDidRequestCurrentLocation(fragment: Fragment) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            handleLocationPermissionSuccess()
        } else {
            // The call returns at once; the answer arrives later in the activity, not in this
            // listener.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                TicketmasterPreRetailLauncherActivity.COARSE_LOCATION_REQUEST_CODE)
        }
    }

    override fun openEventDetailsPage(eventId: String) {
        DLog.v("TMPreRetail", "event details $eventId")
    }

    fun handleLocationPermissionSuccess() {
        locationGranted = true
    }
}
