/*
 * Starts the IGI SDK when the user has IGI consent and records in initialized whether that startup
 * succeeded. Pushes, notification intents, SSO logout and linked profiles reach the SDK or a
 * listener activity only while the flag is true. initialize must run first: it checks and stores
 * apiKey and subDomain, which consentUpdated reuses, and it registers for profile and consent
 * callbacks. The SDK reports the result through the callback in initIGISDK, so initialized stays
 * false until that callback runs. On success, the current Firebase token is fetched and forwarded
 * to the SDK.
 */
package com.belravel.integrations.igi

import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.belravel.common.android.consents.YCConsentManager
import com.belravel.common.android.consents.listeners.YCFeatureOnConsentUpdateListener
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegration
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.android.util.DateFormatter

import quadatro.model.IGIManager

import java.text.ParseException
import java.util.Date

/**
 * This object handles the setting up of the IGI module.
 */
object IGotItIntegration : YinzThirdPartyIntegration(), YCFeatureOnConsentUpdateListener {

    /**
     * Written only by the SDK init callback and by disableIGI. Every handler below checks it, so
     * anything that arrives before a successful callback goes to the base class instead.
     */
    var initialized = false

    private lateinit var apiKey: String
    private lateinit var subDomain: String
    /**
     * Wraps null until setContext is called, so linkedProfileAvailable has no listener to notify
     * before then.
     */
    private var context: MutableContextWrapper = MutableContextWrapper(null)

    fun initialize(apiKey: String, subDomain: String, context: Context) {
        // Both values are required. A blank one throws before any listener is registered.
        this.apiKey = apiKey.takeIf { it.isNotEmpty() }
            ?: throw Exception("api key cannot be blank. pleas set in your flavor dir: i_got_it_api_key")

        this.subDomain = subDomain.takeIf { it.isNotEmpty() }
            ?: throw Exception("subdomain is not set please set in your flavor dir: i_got_it_subdomain")

        YinzThirdPartyIntegrationManager.getInstance().also {
            it.addProfileListener(this)
            it.addConsentUpdateListeners(this)
        }

        val consentManager = YCConsentManager.getInstance(context)
        // Without consent, only the listeners are registered. A later consentUpdated with consent
        // granted starts the SDK using the stored key and subdomain.
        if (consentManager.igiConsentStatus) {
            initIGISDK(apiKey, subDomain, context)
        }
    }

    private fun initIGISDK(
        apiKey: String,
        subDomain: String,
        context: Context,
    ) {
        // Initialize IGISDK
        IGIManager.getInstance().initialize(
            apiKey,
            IGIManager.QUADATRO_PRODUCTION_MODE,
            subDomain,
            context
        ) { configurationDetails, errorResponseCode ->
            if (errorResponseCode != null) {
                Log.e("IGI", IGIManager.getInstance().getErrorMessage(errorResponseCode))
                // A toast appears on every failed start, including starts triggered by consent
                // updates.
                Toast.makeText(
                    context,
                    "An error occurred. Please try back later",
                    Toast.LENGTH_SHORT
                ).show()
                initialized = false
            } else {
                initialized = true
                // The SDK keeps the push token for the user's session and sends it to the
                // marketplace server once a user is signed in.
                FirebaseMessaging.getInstance().token.addOnSuccessListener { setPushToken(it) }
            }
        }
    }

    private fun disableIGI() {
        if (initialized) {
            // The order is logout first, then the token reset. setPushToken forwards tokens to the
            // SDK only while consent reads as granted, so the space token is also set on the SDK directly.
            IGIManager.getInstance().logOut()
            setPushToken(" ")
            IGIManager.getInstance().setDeviceToken(" ")
            initialized = false
        }
    }

    /**
     * Reads the lateinit apiKey and subDomain, so initialize must have run first. Each grant calls
     * initIGISDK again, even when the SDK is already initialized.
     */
    override fun consentUpdated(context: Context) {
        if (YCConsentManager.getInstance(context).getIGIConsentStatus()) {
            initIGISDK(
                apiKey,
                subDomain,
                context
            )
        } else {
            disableIGI()
        }
    }

    override fun handleThirdPartyIntent(
        context: Context?,
        intent: Intent,
    ): Intent? {
        // Matches only an intent with extras that the SDK recognises as its own payload. That
        // intent is rewritten to open IGotItActivity with the same extras, and the extras null
        // check is what the !! below relies on.
        return if (initialized && intent.extras != null && IGIManager.getInstance()
                .isIGIPayload(intent.extras)
        ) {
            Intent(context, IGotItActivity::class.java).apply {
                putExtras(intent.extras!!)
            }
        } else {
            super.handleThirdPartyIntent(context, intent)
        }
    }

    override fun setPushToken(pushToken: String?) {
        // The base class always gets the token. The SDK gets it only while consent holds, and
        // consent is read through this object's context wrapper, not through a passed-in context.
        super.setPushToken(pushToken)
        val consentManager = YCConsentManager.getInstance(context)
        if (consentManager.igiConsentStatus) IGIManager.getInstance()
            .setDeviceToken(pushToken)
    }

    override fun linkedProfileAvailable(
        success: Boolean,
        linked: Boolean,
        segment: String?,
        profileMap: java.util.HashMap<String, String?>?,
    ) {
        super.linkedProfileAvailable(success, linked, segment, profileMap)
        // All five conditions must hold: the SDK is started, the profile call succeeded and was
        // linked, the segment is non-empty, and a base context is set.
        if (initialized && success && !TextUtils.isEmpty(segment) && linked && context.baseContext != null) {
            val listener = context.baseContext
            if (listener is IGIIntegrationListener) {
                // A missing birth_date is parsed as an empty string. Any ParseException gives a
                // null dob instead of stopping the callback.
                val birthDate = profileMap?.get("birth_date") ?: ""
                val dob: Date? = try {
                    DateFormatter.DATE_FORMATTER_ISO_8601.parse(birthDate)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    null
                }
                // Only the birth date comes from profileMap. The name, email and phone are the
                // firstName, lastName, email and phoneNumber properties.
                listener.newIGIUserAvailable(
                    firstName,
                    lastName,
                    email,
                    dob,
                    phoneNumber
                )
            }
        }
    }

    override fun handleThirdPartyPush(remoteMessage: RemoteMessage?): Boolean {
        // Needs a notification payload, so data-only messages return false even when the SDK could
        // handle their data.
        if (initialized && remoteMessage?.notification != null) {
            val iGISDK = IGIManager.getInstance()
            if (iGISDK.shouldHandleRemoteMessage(remoteMessage.data)) {
                iGISDK.handleRemoteMessage(remoteMessage.data)
                // Returning true tells the caller that this integration consumed the push.
                return true
            }
        }
        return false
    }

    override fun ycSSOLogout() {
        super.ycSSOLogout()
        // The IGI session is logged out only when the SDK was started.
        if (initialized) IGIManager.getInstance().logOut()
    }

    fun setContext(context: MutableContextWrapper) {
        this.context = context
    }

    interface IGIIntegrationListener {
        fun newIGIUserAvailable(
            firstName: String,
            lastName: String,
            email: String,
            dob: Date?,
            phoneNumber: String
        )
    }
}
