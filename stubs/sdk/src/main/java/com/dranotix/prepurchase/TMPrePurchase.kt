/*
 * Stand-in for the ticketing SDK's pre-purchase (event discovery) screen (ticket purchase is an
 * outside service): its settings travel as fragment arguments, and the fragment shows the events
 * page of the entity in a web view; navigation and analytics go to the app's listeners.
 */
package com.dranotix.prepurchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.dranotix.discoveryapi.enums.TMEnvironment
import com.dranotix.discoveryapi.enums.TMMarketDomain
import com.dranotix.discoveryapi.models.DiscoveryAbstractEntity

class TMPrePurchaseWebsiteConfiguration(
    val discoveryPrimaryEntity: DiscoveryAbstractEntity,
    val marketDomain: TMMarketDomain,
    val enableNewPrePurchase: Boolean,
    val discoverySecondaryEntity: DiscoveryAbstractEntity?,
    val queryParameters: Map<String, String>?,
    val trackingParameters: Map<String, String>?
)

class TMPrePurchase(val environment: TMEnvironment, val brandingColor: Int, val androidHostKey: String?) {
    fun getPrePurchaseBundle(configuration: TMPrePurchaseWebsiteConfiguration): Bundle = Bundle().apply {
        putString(ARG_ENVIRONMENT, environment.name)
        putInt(ARG_BRANDING_COLOR, brandingColor)
        putString(ARG_HOST_KEY, androidHostKey)
        putString(ARG_ENTITY_TYPE, configuration.discoveryPrimaryEntity.type)
        putString(ARG_ENTITY_ID, configuration.discoveryPrimaryEntity.id)
    }

    companion object {
        const val ARG_ENVIRONMENT = "environment"
        const val ARG_BRANDING_COLOR = "brandingColor"
        const val ARG_HOST_KEY = "hostKey"
        const val ARG_ENTITY_TYPE = "entityType"
        const val ARG_ENTITY_ID = "entityId"
    }
}

interface TMPrePurchaseNavigationListener {
    /** The page wants the user's location to show nearby events. */
    fun onDidRequestCurrentLocation(fragment: Fragment)
    fun openEventDetailsPage(eventId: String)
}

interface TMPrePurchaseSharingListener {
    fun onPrePurchaseShare(title: String, url: String)
}

interface TMPrePurchaseUserAnalyticsListener {
    fun onPrePurchasePageView(pageName: String)
}

interface TMPrePurchaseWebAnalyticsListener {
    fun onPrePurchaseWebEvent(eventName: String)
}

/** Gives every pre-purchase fragment, also one the fragment manager recreates, the app's listeners. */
class TMPrePurchaseFragmentFactory(
    val tmPrePurchaseNavigationListener: TMPrePurchaseNavigationListener,
    val tmPrePurchaseSharingListener: TMPrePurchaseSharingListener?,
    val tmPrePurchaseUserAnalyticsListener: TMPrePurchaseUserAnalyticsListener?,
    val tmPrePurchaseWebAnalyticsListener: TMPrePurchaseWebAnalyticsListener?
) : FragmentFactory() {

    fun instantiatePrePurchase(classLoader: ClassLoader): Fragment = instantiate(classLoader, TMPrePurchaseFragment::class.java.name)

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        if (className == TMPrePurchaseFragment::class.java.name) TMPrePurchaseFragment(this) else super.instantiate(classLoader, className)
}

/**
 * Shows the events page in a web view. The app's string setting "tm_prepurchase_url" is the base of
 * the pages.
 */
class TMPrePurchaseFragment(private val factory: TMPrePurchaseFragmentFactory) : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = arguments ?: Bundle()
        factory.tmPrePurchaseUserAnalyticsListener?.onPrePurchasePageView("EVENTS:" + args.getString(TMPrePurchase.ARG_ENTITY_ID))
        val context = inflater.context
        val setting = context.resources.getIdentifier("tm_prepurchase_url", "string", context.packageName)
        val url = "${context.getString(setting)}/${args.getString(TMPrePurchase.ARG_ENTITY_TYPE)}/${args.getString(TMPrePurchase.ARG_ENTITY_ID)}"
        return WebView(context).apply {
            webViewClient = WebViewClient()
            loadUrl(url)
        }
    }
}
