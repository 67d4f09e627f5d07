/*
 * Shows the Ticketmaster pre-purchase screen for one attraction or venue. setUpYCConfig chooses
 * the IDs and the branding colour, preferring intent extras over config values. It then calls
 * setupPrePurchase, which builds the SDK bundle, installs a fragment factory wired to the
 * navigation and analytics listeners, and puts the pre-purchase fragment into the container. A
 * location permission grant for COARSE_LOCATION_REQUEST_CODE is passed on to the navigation
 * listener. Both listeners are cleared in onDestroy.
 */
package com.belravel.integrations.ticketmaster.activity

import android.content.pm.PackageManager
import android.text.TextUtils

import androidx.core.app.ActivityCompat

import com.dranotix.discoveryapi.enums.TMEnvironment
import com.dranotix.discoveryapi.enums.TMMarketDomain
import com.dranotix.discoveryapi.models.DiscoveryAttraction
import com.dranotix.discoveryapi.models.DiscoveryVenue
import com.dranotix.prepurchase.TMPrePurchase
import com.dranotix.prepurchase.TMPrePurchaseFragmentFactory
import com.dranotix.prepurchase.TMPrePurchaseWebsiteConfiguration
import com.dranotix.pres.sdk.v1.R.id as TICKETMASTER_PRES_R_ID
import com.belravel.common.android.util.DLog
import com.belravel.integrations.ticketmaster.listeners.YCTMPreRetailAnalyticsListener
import com.belravel.integrations.ticketmaster.listeners.YCTMPreRetailNavListener

class TicketmasterPreRetailLauncherActivity : TicketmasterIgniteBaseActivity(),
    ActivityCompat.OnRequestPermissionsResultCallback {

    companion object {
        /**
         * Only permission results that carry this request code are forwarded to navListener.
         */
        const val COARSE_LOCATION_REQUEST_CODE = 2
    }

    private var attractionId: String? = null
    private var venueId: String? = null
    private var navListener: YCTMPreRetailNavListener? = null
    private var analyticsListener: YCTMPreRetailAnalyticsListener? = null
    private val TAG = TicketmasterPreRetailLauncherActivity::class.simpleName

    @Suppress("SameParameterValue")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        DLog.v(TAG, "Inside onRequestPermissionsResult")

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == COARSE_LOCATION_REQUEST_CODE) {
            // An empty grantResults array or a denial is ignored. Only a grant reaches the
            // listener.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DLog.v(TAG, "Location permission granted.")

                navListener?.handleLocationPermissionSuccess()
            }
        }
    }

    override fun onDestroy() {
        DLog.v(TAG, "Destroying listeners")

        // Cleared before super.onDestroy, so any later permission result finds null and the safe
        // call skips it.
        analyticsListener = null
        navListener = null

        super.onDestroy()
    }

    override fun getAnalyticsMajorString(): String {
        return "TM_PRE_PURCHASE"
    }

    override fun getAnalyticsMinorString(): String {
        // A missing config or a blank team name gives an empty analytics minor string.
        return if ((config != null) && (!TextUtils.isEmpty(config!!.teamDisplayName))) {
            config!!.teamDisplayName
        } else {
            ""
        }
    }

    override fun setUpYCConfig() {
        DLog.v(TAG, "Setting up TM Configs")

        // Having the extra is enough to win: if the extra exists but is not a String,
        // getStringExtra returns null and config is not used.
        attractionId = if (intent.hasExtra("TM IGNITE attraction id")) {
            intent.getStringExtra("TM IGNITE attraction id")
        } else {
            config?.attractionId
        }

        venueId = if (intent.hasExtra("TM IGNITE venue id")) {
            intent.getStringExtra("TM IGNITE venue id")
        } else {
            config?.venueId
        }

        brandingColor = if (intent.hasExtra("TM IGNITE branding color")) {
            // The default value is evaluated before the call, so config must be non-null even when
            // the colour comes from the intent.
            intent.getIntExtra("TM IGNITE branding color", config!!.brandingColorInt)
        } else {
            config!!.brandingColorInt
        }

        setupPrePurchase()
    }

    private fun setupPrePurchase() {
        DLog.v(TAG, "Setting up Pre-Purchase SDK after successful config")

        analyticsListener = YCTMPreRetailAnalyticsListener()
        navListener = YCTMPreRetailNavListener(this)
        // An attraction wins over a venue. For example, attractionId "" with venueId "123" builds
        // a DiscoveryVenue. If both are blank, the entity is null and no fragment is shown.
        val discoveryAbstractEntity =
            if (!attractionId.isNullOrBlank()) DiscoveryAttraction(attractionId = attractionId)
            else if (!venueId.isNullOrBlank()) DiscoveryVenue(venueId = venueId)
            else null

        discoveryAbstractEntity?.let {
            val websiteConfiguration = TMPrePurchaseWebsiteConfiguration(
                discoveryPrimaryEntity = it,
                marketDomain = TMMarketDomain.US,
                enableNewPrePurchase = true,
                null,
                null,
                null
            )

            val prePurchaseBundle = TMPrePurchase(
                environment = TMEnvironment.Production,
                brandingColor = brandingColor,
                androidHostKey = config!!.hostKeys.androidHostKey
            ).getPrePurchaseBundle(websiteConfiguration)

            // navListener was assigned at the start of this method, which is what the !! depends
            // on. One analytics listener object serves the sharing, user and web analytics roles.
            val fragmentFactory = TMPrePurchaseFragmentFactory(
                tmPrePurchaseNavigationListener = navListener!!,
                tmPrePurchaseSharingListener = analyticsListener,
                tmPrePurchaseUserAnalyticsListener = analyticsListener,
                tmPrePurchaseWebAnalyticsListener = analyticsListener
            )

            // Installed on the fragment manager so that fragments it creates or restores get the
            // same listeners.
            supportFragmentManager.fragmentFactory = fragmentFactory

            // replace drops whatever is already in the container, and commit runs the transaction
            // asynchronously.
            supportFragmentManager.beginTransaction().replace(
                TICKETMASTER_PRES_R_ID.ticketmaster_fragment_container, fragmentFactory.instantiatePrePurchase(classLoader).apply {
                    arguments = prePurchaseBundle
                }
            ).commit()


        }
    }


}
