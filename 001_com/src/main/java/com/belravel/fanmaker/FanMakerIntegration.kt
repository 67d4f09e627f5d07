/*
 * Starts the FanMaker SDK only while the user's FanMaker consent is granted, and registers itself
 * with the third-party integration manager for profile and consent callbacks. initialize must run
 * before any callback, because it stores the lateinit apiKey that initFanMakerSDK reads.
 * setContext supplies the wrapper whose base context receives linked-profile IDs when it is a
 * FanMakerIntegrationListener. When consent is withdrawn, the identifiers already given to the SDK
 * are overwritten with a single space and initialized returns to false.
 */
package com.belravel.fanmaker

import android.content.Context
import android.content.MutableContextWrapper

import com.fanmaker.sdk.FanMakerSDK
import com.belravel.common.android.consents.YCConsentManager
import com.belravel.common.android.consents.listeners.YCFeatureOnConsentUpdateListener
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegration
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager

import java.util.HashMap

object FanMakerIntegration : YinzThirdPartyIntegration(), YCFeatureOnConsentUpdateListener {
    var initialized = false
    private lateinit var apiKey: String
    var sendNFLId = false
        private set
    /**
     * Starts as a wrapper around null, so linkedProfileAvailable forwards nothing until setContext
     * supplies a base context.
     */
    private var context: MutableContextWrapper = MutableContextWrapper(null)

    fun initialize(apiKey: String, sendNFLId: Boolean?) {
        // A blank key throws here, before any listener is registered, so a failed call leaves the
        // manager unchanged.
        this.apiKey = apiKey.takeIf { it.isNotEmpty() }
            ?: throw Exception("api key cannot be blank. pleas set in your flavor dir: fan_maker_api_key")
        YinzThirdPartyIntegrationManager.getInstance().also {
            it.addProfileListener(this)
            it.addConsentUpdateListeners(this)
        }

        // A null argument keeps the current value, which is false unless set by an earlier call.
        sendNFLId?.let { this.sendNFLId = it }

        initFanMakerSDK()
    }

    private fun initFanMakerSDK() {
        val consentManager = YCConsentManager.getInstance(context)
        if (consentManager.fanMakerConsentStatus) {
            FanMakerSDK.initialize(apiKey)
            initialized = true
        } else {
            initialized = false
        }
    }

    override fun linkedProfileAvailable(
        success: Boolean,
        linked: Boolean,
        segment: String?,
        profileMap: java.util.HashMap<String, String?>?,
    ) {
        super.linkedProfileAvailable(success, linked, segment, profileMap)
        if (linked && initialized && context.baseContext != null) {
            val listener = context.baseContext
            if (listener is FanMakerIntegrationListener) {
                // The match ignores case, so "nflid" also counts. A null segment does not match
                // and falls to the ticketing-ID slot, and the same sdkID goes into exactly one of
                // the two slots.
                if (segment.equals("NFLID", false)) {
                    listener.newFanMakerUserAvailable(null, sdkID)
                } else {
                    listener.newFanMakerUserAvailable(sdkID, null)
                }
            }
        }
    }

    /**
     * Consent is read again on every update, so each grant calls initFanMakerSDK again, even when
     * the SDK is already initialized.
     */
    override fun consentUpdated(context: Context?) {
        if (YCConsentManager.getInstance(context).getFanMakerConsentStatus()) {
            initFanMakerSDK()
        } else {
            disableFanMakerSDK()
        }
    }

    private fun disableFanMakerSDK() {
        if (initialized) {
            // Runs only if the SDK was started. Each ID is set to a single space, and the NFL ID
            // is sent under FAN_MAKER_NFL_ID_KEY.
            FanMakerSDK.setTicketmasterID(" ")
            FanMakerSDK.setYinzid(" ")
            FanMakerSDK.setArbitraryIdentifiers(HashMap<String, String?>().apply { put(FAN_MAKER_NFL_ID_KEY, " ") })
            initialized = false
        }
    }

    fun setContext(context: MutableContextWrapper) {
        this.context = context
    }

    interface FanMakerIntegrationListener {
        fun newFanMakerUserAvailable(
            ticketingId: String?,
            nflID: String?
        )
    }

    const val FAN_MAKER_NFL_ID_KEY = "nfl_oidc"
}
