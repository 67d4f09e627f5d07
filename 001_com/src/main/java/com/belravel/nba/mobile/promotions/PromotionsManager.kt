package com.belravel.nba.mobile.promotions

import android.content.Context
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.events.UserSSOEvent
import com.belravel.nba.mobile.promotions.network.PromotionsAPIHelper
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Class that represents the Promotions Manager.
 *
 * Note that the user need to be logged in in order to get the SSO token and the Promotions ticket.
 *
 * A new Promotions ticket will be generated automatically during user SSO login and will be saved in the shared preferences.
 * The validation check verifies that the ticket exists or not and then verifies the ticket expiration.
 *
 * @param context Context used to access the shared preferences
 * @param baseUrl String representing the base URL of the Promotions API
 */
class PromotionsManager private constructor(private var context: Context?, private var baseUrl: String) {

    /** File that stores the preference for Promotions. */
    private val PROMOTIONS_PREF_FILE = "Promotions preferences file"
    /** Key used to read/write the Promotions ticket. */
    private val KEY_PROMOTIONS_TICKET = "Promotions ticket key"
    /** Key used to read/write the Promotions ticket expiration. */
    private val KEY_PROMOTIONS_TICKET_EXPIRATION = "Promotions ticket expiration key"
    /** Holds the single PromotionsManager instance. */
    companion object {

        private var sInstance: PromotionsManager? = null

        @JvmStatic
        fun initialize(context: Context?, baseURL: String) {
            // The instance must be assigned first, because fetchNewTicket looks the manager up
            // through getInstance(), which throws while sInstance is null.
            sInstance = PromotionsManager(context, baseURL)
            // If user already SSO Authenticated, fetch a Promotions ticket
            if (BelravelAccountManager.isUserAuthenticated()) {
                sInstance?.fetchNewTicket()
            }
            DLog.v("PromotionsManager", "PromotionsManager Instance Initialized")
        }

        @JvmStatic
        fun getInstance() : PromotionsManager {
            if (sInstance == null) {
                // Calling any manager method before initialize ends here with
                // IllegalStateException.
                throw IllegalStateException("PromotionsManager not initialized")
            }

            return sInstance!!
        }
    }
    /**
     * Interface to perform Promotions API calls
     * @see PromotionsAPIHelper
     */
    private var apiHelper: PromotionsAPIHelper? = null



    init {
        // A null context leaves apiHelper null and skips the SSO listener. Every later fetch then
        // becomes a no-op, and preference reads return null.
        if (context != null) {
            DLog.v("PromotionsManager", "Initializing New Loyalty Manager API Helper Instance")
            apiHelper = PromotionsAPIHelper.newInstance(baseUrl)

            registerSSOEvents()
        }
    }

    /** Variable that stores the Promotions ticket. */
    private var ticket: String? = null

    /**
     * Getter that returns the Promotions ticket if it exists and is valid.
     * The validation check verifies that the ticket exists or not and then verifies the ticket expiration.
     * @return String empty value if ticket is not valid else ticket in String format
     */
    fun getTicket() : String {

        // Fetch the ticket and ticket expiration from preference class variable
        val ticket = getPreference(KEY_PROMOTIONS_TICKET)
        val ticketExpiration = getPreference(KEY_PROMOTIONS_TICKET_EXPIRATION)

        // A null context, an absent key (which reads as ""), or an expired or unparsable
        // expiration all lead to "".
        if (ticket.isNullOrEmpty() || !isValid(ticket, ticketExpiration)) //If ticket is invalid
            return ""

        return ticket
    }

    /**
     * Setter that sets the preference for ticket
     * @param value String that represents ticket value
     */
    fun setTicket(value: String?) {
        // The field is written here but getTicket reads only the preferences. Passing null stores
        // "", which getTicket reports as no ticket.
        ticket = value
        savePreference(KEY_PROMOTIONS_TICKET, ticket ?: "")
    }

    /**
     * Setter that sets the preference for ticket expiration
     * @param value String that represents ticket expiration value
     */
    fun setTicketExpiration(value: String?) {
        savePreference(KEY_PROMOTIONS_TICKET_EXPIRATION, value ?: "")
    }

    /**
     * Helper function to verify if a Promotions ticket is valid or not.
     * @param ticket String that represents the Promotions ticket
     * @param ticketExpiration String that represents the Promotions ticket expiration
     * @return True if ticket is valid, false otherwise
     */
    private fun isValid(ticket: String?, ticketExpiration: String?) : Boolean {
        if (ticket.isNullOrEmpty() || ticketExpiration.isNullOrEmpty())
            return false
        try {
            // Both values are compared as epoch milliseconds. A non-numeric or overflowing
            // expiration raises NumberFormatException, which is caught below and yields false.
            val ticketExpiration = ticketExpiration.toLong()
            val currentTime = System.currentTimeMillis()
            // Expiry is exclusive: a stored value of 5000 with the clock at 5000 makes the ticket
            // invalid, and at 4999 it is valid.
            if (ticketExpiration <= currentTime)
                return false
        } catch (e: Exception){
            e.printStackTrace()
            return false
        }

        return true
    }

    /**
     * Getter that fetches the shared preference for [key]
     * @param key String representing the shared preference key
     * @return String null if context is not valid else preference string
     * @see SharedPreferences
     */
    private fun getPreference(key: String) : String? {
        val context = context ?: return null
        return context.run {
            getSharedPreferences(PROMOTIONS_PREF_FILE, Context.MODE_PRIVATE)
                ?.getString(key, "")
        }
    }

    /**
     * Setter that sets the shared preference for [key]
     * @param key String representing the shared preference key
     * @param preference String value
     * @see SharedPreferences
     */
    private fun savePreference(key: String, preference: String) {
        val context = context ?: return

        context.run {
            val preferences = getSharedPreferences(PROMOTIONS_PREF_FILE, Context.MODE_PRIVATE)
            // apply() persists asynchronously, but reads from the same preferences object in this
            // process see the change immediately.
            preferences?.edit()?.putString(key, preference)?.apply()
        }

    }

    /**
     * Removes an existing shared preference
     * @param key String representing the shared preference key
     *
     * @see SharedPreferences
     */
    private fun removePreference(key: String) {
        val context = context ?: return

        context.run {
            val preferences = getSharedPreferences(PROMOTIONS_PREF_FILE, Context.MODE_PRIVATE)
            preferences?.edit()?.remove(key)?.apply()
        }
    }

    /** Clears the saved ticket and ticket expiration from preferences.
     * clearPreferences is triggered when the user logs out of the application.
     *
     */
    private fun clearPreferences() {
        removePreference(KEY_PROMOTIONS_TICKET)
        removePreference(KEY_PROMOTIONS_TICKET_EXPIRATION)
    }

    /**
     * Registers to SSO events: fetches a Promotions ticket on login and clears the stored one on logout.
     */
    private fun registerSSOEvents() {
        RxBus.getInstance().register(UserSSOEvent::class.java) { event ->

            if (event.loggedIn) {
                fetchNewTicket()
            } else {
                // Logout clears both stored keys but leaves the in-memory ticket field unchanged.
                clearPreferences()
            }
        }
    }

    /**
     * Fetch new Promotions ticket and save it in the storage.
     *
     */
    private fun fetchNewTicket() {
        var ticket: String? = null

        // The token sent with the request is the stored ticket if it is still valid. Otherwise it
        // is "".
        ticket = PromotionsManager.getInstance().getTicket()

        // The returned Deferred is not kept, so nothing waits on or observes the fetch. The
        // failure callback ignores errors, so the previously stored ticket and expiration remain.
        GlobalScope.async(CoroutineExceptionHandler { _, e -> })
        {
            // The API helper is taken from whichever instance is current, while the response is
            // saved through this instance's setters.
            PromotionsManager.getInstance()
                    .getAPIHelper()
                    ?.fetchNewTicket(
                            {newTicket ->
                                ticket = newTicket.ticket
                                setTicket(newTicket.ticket)
                                setTicketExpiration(newTicket.ticketEpiry)
                            },
                            { _ ->
                            },
                            token = ticket)
        }
    }

    /**
     * Getter that provides access to the API Helper class that performs the Promotions API calls.
     * @see PromotionsAPIHelper
     */
    fun getAPIHelper(): PromotionsAPIHelper? {
        return apiHelper
    }


}
