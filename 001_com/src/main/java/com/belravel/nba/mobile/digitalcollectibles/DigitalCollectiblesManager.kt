/*
 * Keeps one process-wide manager for the digital collectibles ticket, storing the ticket and its
 * expiry as strings in a private SharedPreferences file. initialize must run before getInstance,
 * which otherwise throws; it builds the instance and, for a user who is already authenticated,
 * starts a ticket fetch. When a context is given, construction also creates the API helper for the
 * base URL and subscribes to sign-on events, which fetch a ticket on login and wipe both stored
 * values on logout. Reads of ticket pass through an expiry check, so callers get an empty string
 * for a missing or stale ticket.
 */
package com.belravel.nba.mobile.digitalcollectibles

import android.content.Context
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.events.UserSSOEvent
import com.belravel.nba.mobile.digitalcollectibles.network.DigitalCollectiblesAPIHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

class DigitalCollectiblesManager private constructor(context: Context?, baseURL: String) {

    var ticket: String?
        get() {
            val ticket = getPreference(KEY_DIGITAL_COLLECTIBLES_TICKET)
            // The stored ticket is returned only while its stored expiry lies in the future; an
            // expiry of "1000", for example, is long past, so the getter yields an empty string,
            // as it does when nothing is stored or there is no context.
            return if (!ticket.isNullOrEmpty() && isValid(
                    ticket,
                    getPreference(KEY_DIGITAL_COLLECTIBLES_TICKET_EXPIRATION)
                )
            ) {
                ticket
            } else ""
        }
        set(value) {
            mTicket = value
            // Null is written as an empty string, which the getter then treats as no ticket.
            savePreference(KEY_DIGITAL_COLLECTIBLES_TICKET, value ?: "")
        }

    fun setTicketExpiration(value: String?) {
        // The value should be decimal epoch milliseconds; any other text makes isValid fail, so
        // the ticket reads as empty.
        savePreference(KEY_DIGITAL_COLLECTIBLES_TICKET_EXPIRATION, value ?: "")
    }

    private var mContext: Context? = context
    private var mBaseURL: String = baseURL

    private val DIGITAL_COLLECTIBLES_PREF_FILE = "Digital Collectibles preferences file"
    private val KEY_DIGITAL_COLLECTIBLES_TICKET = "Digital Collectibles ticket key"
    private val KEY_DIGITAL_COLLECTIBLES_TICKET_EXPIRATION = "Digital Collectibles ticket expiration key"

    private var mTicket: String?=null
    private var mAPIHelper: DigitalCollectiblesAPIHelper? = null

    companion object {
        private var sInstance: DigitalCollectiblesManager? = null

        @JvmStatic
        fun initialize(context: Context?, baseURL: String) {
            // Each call replaces the previous instance, and the assignment comes before
            // fetchNewTicket because that method reads the ticket through getInstance().
            sInstance = DigitalCollectiblesManager(context, baseURL)
            if (BelravelAccountManager.isUserAuthenticated()) {
                sInstance?.fetchNewTicket()
            }
            DLog.v("DigitalCollectiblesManager", "DigitalCollectiblesManager Instance Initialized")
        }

        @JvmStatic
        fun getInstance(): DigitalCollectiblesManager {
            return sInstance ?: throw IllegalStateException("DigitalCollectiblesManager not initialized")
        }
    }

    init {
        // Without a context no helper is created and no events are registered, so getAPIHelper
        // returns null and every preference read or write does nothing.
        if (context != null) {
            DLog.v("DigitalCollectiblesManager", "Initializing Digital Collectibles Manager API Helper Instance")
            mAPIHelper = DigitalCollectiblesAPIHelper.newInstance(mBaseURL)
            registerSSOEvents()
        }
    }

    /**
     * A missing key reads as an empty string; the result is null only when there is no context.
     */
    private fun getPreference(preference_key: String): String? {
        return mContext?.getSharedPreferences(
            DIGITAL_COLLECTIBLES_PREF_FILE,
            Context.MODE_PRIVATE
        )?.getString(preference_key, "")
    }

    private fun savePreference(preference_key: String, preference_value: String) {
        mContext?.getSharedPreferences(
            DIGITAL_COLLECTIBLES_PREF_FILE,
            Context.MODE_PRIVATE
        )?.edit()?.putString(preference_key, preference_value)?.apply()
    }

    private fun removePreference(key: String) {
        mContext?.getSharedPreferences(
            DIGITAL_COLLECTIBLES_PREF_FILE,
            Context.MODE_PRIVATE
        )?.edit()?.remove(key)?.apply()
    }

    private fun clearPreferences() {
        removePreference(KEY_DIGITAL_COLLECTIBLES_TICKET)
        removePreference(KEY_DIGITAL_COLLECTIBLES_TICKET_EXPIRATION)
    }

    // The expiration is stored as epoch milliseconds
    private fun isValid(ticket: String?, expiry: String?): Boolean {
        return if (!ticket.isNullOrEmpty() && !expiry.isNullOrEmpty()) {
            try {
                // Non-numeric text throws NumberFormatException, which is caught below so the
                // ticket counts as invalid instead of failing the getter.
                expiry.toLong() > System.currentTimeMillis()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else false

    }

    private fun registerSSOEvents() {
        RxBus.getInstance().register(
            UserSSOEvent::class.java
        ) {
            if (it.loggedIn) {
                fetchNewTicket()
            } else {
                clearPreferences()
            }
        }
    }

    private fun fetchNewTicket() {
        // The ticket is read before launching, so an expired ticket is passed on as an empty
        // string.
        val currentTicket = getInstance().ticket
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
        }
        // The call runs on GlobalScope, unbound to any lifecycle; errors are only printed by the
        // handler, and a null helper means no fetch happens.
        GlobalScope.launch(exceptionHandler) {
            getInstance().getAPIHelper()?.fetchNewTicket(currentTicket)
        }
    }

    fun getAPIHelper(): DigitalCollectiblesAPIHelper? { return mAPIHelper }
}
