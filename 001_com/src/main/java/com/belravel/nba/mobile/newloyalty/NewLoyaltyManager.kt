/*
 * Keeps one loyalty ticket and its expiration time in a private shared-preferences file and
 * refreshes it around sign-in. initialize builds the single instance. Only with a non-null context
 * does it create the API helper and subscribe to UserSSOEvent; without one, every preference read
 * yields null, so the ticket reads as "". A login event, or an already authenticated user at
 * initialize, launches a background coroutine that passes the stored ticket to
 * NewLoyaltyTicketFetch, while a logout event deletes the stored ticket and expiration.
 * getInstance throws until initialize has run.
 */
package com.belravel.nba.mobile.newloyalty

import android.content.Context

import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.events.UserSSOEvent
import com.belravel.nba.mobile.newloyalty.network.NewLoyaltyAPIHelper

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NewLoyaltyManager private constructor(context: Context?, baseURL: String) {
    private var mTicket: String? = null
    private val LOYALTY_PREF_FILE = "New Loyalty preferences file"
    private val KEY_LOYALTY_TICKET = "New Loyalty ticket key"
    private val KEY_LOYALTY_TICKET_EXPIRATION = "New Loyalty ticket expiration key"
    private var mContext: Context? = context
    private var mBaseURL: String = baseURL
    private var mAPIHelper: NewLoyaltyAPIHelper? = null

    init {
        if (context != null) {
            DLog.v("NewLoyaltyManager", "Initializing New Loyalty Manager API Helper Instance")

            mAPIHelper = NewLoyaltyAPIHelper.newInstance(mBaseURL)
            registerSSOEvents()
        }
    }

    /**
     * Reads both stored values on each access and returns "" unless the ticket is non-empty and
     * isValid accepts its expiration, so the getter never yields null. The setter stores null as
     * "", and the expiration is written separately.
     */
    var ticket: String?
        get() {
            val ticket = getPreference(KEY_LOYALTY_TICKET)
            val expiration = getPreference(KEY_LOYALTY_TICKET_EXPIRATION)
            return if (!ticket.isNullOrEmpty() && isValid(ticket, expiration)) {
                ticket
            } else {
                ""
            }
        }
        set(ticket) {
            mTicket = ticket
            savePreference(KEY_LOYALTY_TICKET, ticket ?: "")
        }

    /**
     * Must be epoch milliseconds as text, because isValid parses it with toLong; null is stored as
     * "", which makes the ticket read as empty.
     */
    fun setTicketExpiration(expiration: String?) {
        savePreference(KEY_LOYALTY_TICKET_EXPIRATION, expiration ?: "")
    }

    private fun getPreference(name: String): String? {
        var data: String? = null
        if (mContext != null) {
            val preferences = mContext?.getSharedPreferences(
                LOYALTY_PREF_FILE,
                Context.MODE_PRIVATE
            )
            data = preferences?.getString(name, "")
        }
        return data
    }

    private fun savePreference(name: String, value: String) {
        if (mContext != null) {
            val preferences = mContext?.getSharedPreferences(
                LOYALTY_PREF_FILE,
                Context.MODE_PRIVATE
            )
            preferences?.edit()?.putString(name, value)?.apply()
        }
    }

    private fun removePreference(name: String) {
        if (mContext != null) {
            val preferences = mContext?.getSharedPreferences(
                LOYALTY_PREF_FILE,
                Context.MODE_PRIVATE
            )
            preferences?.edit()?.remove(name)?.apply()
        }
    }

    private fun clearPreferences() {
        removePreference(KEY_LOYALTY_TICKET)
        removePreference(KEY_LOYALTY_TICKET_EXPIRATION)
    }

    fun getAPIHelper(): NewLoyaltyAPIHelper?{
        return mAPIHelper
    }

    /**
     * Compares the expiration, read as epoch milliseconds, with the current clock: at a clock of
     * 1000, "1500" is valid while "1000" is expired, and a non-numeric value fails toLong and also
     * returns false.
     */
    private fun isValid(ticket: String?, expiration: String?): Boolean {
        if (ticket.isNullOrEmpty() || expiration.isNullOrEmpty()) {
            return false
        }
        val millis: Long
        millis = try {
            expiration.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return millis > System.currentTimeMillis()
    }

    private fun registerSSOEvents() {
        RxBus.getInstance().register(UserSSOEvent::class.java) { event: UserSSOEvent ->
            if (event.loggedIn) {
                fetchNewTicket()
            } else clearPreferences()
        }
    }

    private fun fetchNewTicket() {
        // Read before launching, so the fetch gets the ticket as stored at this moment, or "" if
        // it is missing or expired. initialize assigns sInstance before calling this, so
        // getInstance does not throw here.
        val ticket = getInstance().ticket
        GlobalScope.launch(CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }) {
            NewLoyaltyTicketFetch(
                getInstance().mContext,
                getInstance().getAPIHelper(),
                object : NewLoyaltyListener {
                    override fun onNewLoyaltyError() {
                        DLog.v("NewLoyaltyManager", "New Loyalty ticket fetch request failed.")
                    }

                    override fun onNewLoyaltySuccess() {
                        DLog.v("NewLoyaltyManager", "New Loyalty ticket fetch request successful.")
                    }

                }, ticket
            )
        }
    }

    companion object {
        private var sInstance: NewLoyaltyManager? = null

        @JvmStatic
        fun initialize(context: Context?, baseURL: String) {
            // Each call replaces the previous instance; a fetch starts immediately only when the
            // account manager reports an authenticated user.
            sInstance = NewLoyaltyManager(context, baseURL)
            if (BelravelAccountManager.isUserAuthenticated()) {
                sInstance?.fetchNewTicket()
            }
            DLog.v("NewLoyaltyManager", "New LoyaltyManager Instance Initialized")
        }

        @JvmStatic
        fun getInstance(): NewLoyaltyManager {
            return sInstance
                ?: throw IllegalStateException("New LoyaltyManager not initialized")
        }
    }
}
