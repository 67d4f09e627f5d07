package com.belravel.nba.mobile.picks

import android.content.Context
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.events.UserSSOEvent
import com.belravel.nba.mobile.picks.network.PicksAPIHelper
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class PicksManager private constructor(private var context: Context?, private var baseUrl: String) {

    /** File that stores the preference for Picks. */
    private val PICKS_PREF_FILE = "Picks preferences file"
    /** Key used to read/write the Picks ticket. */
    private val KEY_PICKS_TICKET = "Picks ticket key"
    /** Key used to read/write the Picks ticket expiration. */
    private val KEY_PICKS_TICKET_EXPIRATION = "Picks ticket expiration key"

    /** Holds the single PicksManager instance. */
    companion object {

        private var sInstance: PicksManager? = null

        @JvmStatic
        fun initialize(context: Context?, baseURL: String) {
            // The instance is stored before fetchNewTicket runs because that method reaches the
            // manager through getInstance(), which throws until sInstance is set.
            sInstance = PicksManager(context, baseURL)

            // If user already SSO Authenticated, fetch a Picks ticket
            if (BelravelAccountManager.isUserAuthenticated())
                sInstance?.fetchNewTicket()

            DLog.v("PicksManager", "Picks Manager Instance Initialized")
        }

        @JvmStatic
        fun getInstance() : PicksManager {
            if (sInstance == null) {
                throw IllegalStateException("Picks Manager not initialized")
            }

            return sInstance!!
        }
    }

    /**
     * Interface to perform Picks API calls
     * @see PicksAPIHelper
     */
    private var apiHelper: PicksAPIHelper? = null

    /**
     * Getter that provides access to the API Helper class that performs the Picks API calls.
     * @see PicksAPIHelper
     */
    fun getAPIHelper(): PicksAPIHelper? {
        return apiHelper
    }

    init {
        // Without a context there is no API helper and no SSO registration. getAPIHelper then
        // returns null, fetches do nothing and preference reads yield null.
        if (context != null) {
            DLog.v("PicksManager", "Initializing Picks API Helper Instance")
            apiHelper = PicksAPIHelper.newInstance(baseUrl)

            registerSSOEvents()
        }
    }

    /**
     * Replaces the base URL, recreates the API helper with it and requests a new Picks ticket.
     */
    fun updateBaseUrl(baseURL: String) {
        this.baseUrl = baseURL
        // The helper is rebuilt before fetching so the request goes to the new base URL. Unlike
        // init, this happens even when context is null.
        apiHelper = PicksAPIHelper.newInstance(this.baseUrl)
        fetchNewTicket()
    }

    /** Variable that stores the Picks ticket. */
    private var ticket: String? = null

    /**
     * Getter that returns the Picks ticket if it exists and is valid.
     * The validation check verifies that the ticket exists or not and then verifies the ticket expiration.
     * @return String empty value if ticket is not valid else ticket in String format
     */
    fun getTicket() : String {

        // Fetch the ticket and ticket expiration from preference class variable
        val ticket = getPreference(KEY_PICKS_TICKET)
        val ticketExpiration = getPreference(KEY_PICKS_TICKET_EXPIRATION)

        // A null context, an absent key (read as "") and an expired or unparsable expiration all
        // return "".
        if (ticket.isNullOrEmpty() || !isValid(ticket, ticketExpiration)) //If ticket is invalid
            return ""

        return ticket
    }

    /**
     * Setter that sets the preference for ticket
     * @param value String that represents ticket value
     */
    fun setTicket(value: String?) {
        // getTicket never reads this field; it reads the stored preference. A null value is saved
        // as "", which getTicket treats as no ticket.
        ticket = value
        savePreference(KEY_PICKS_TICKET, ticket ?: "")
    }

    /**
     * Setter that sets the preference for ticket expiration
     * @param value String that represents ticket expiration value
     */
    fun setTicketExpiration(value: String?) {
        savePreference(KEY_PICKS_TICKET_EXPIRATION, value ?: "")
    }

    /**
     * Function that clears the Picks preferences. Picks ticket and its expiration are removed.
     */
    private fun clearPreferences() {
        removePreference(KEY_PICKS_TICKET)
        removePreference(KEY_PICKS_TICKET_EXPIRATION)
    }

    /**
     * Getter that fetches the shared preference for [key]
     * @param key String representing the shared preference key
     * @return String null if context is not valid else preference string
     * @see android.content.SharedPreferences
     */
    private fun getPreference(key: String) : String? {
        val context = context ?: return null
        return context.run {
            getSharedPreferences(PICKS_PREF_FILE, Context.MODE_PRIVATE)
                ?.getString(key, "")
        }
    }

    /**
     * Setter that sets the shared preference for [key]
     * @param key String representing the shared preference key
     * @param preference String value
     * @see android.content.SharedPreferences
     */
    private fun savePreference(key: String, preference: String) {
        val context = context ?: return

        context.run {
            val preferences = getSharedPreferences(PICKS_PREF_FILE, Context.MODE_PRIVATE)
            preferences?.edit()?.putString(key, preference)?.apply()
        }

    }

    /**
     * Removes an existing shared preference
     * @param key String representing the shared preference key

     * @see android.content.SharedPreferences
     */
    private fun removePreference(key: String) {
        val context = context ?: return

        context.run {
            val preferences = getSharedPreferences(PICKS_PREF_FILE, Context.MODE_PRIVATE)
            preferences?.edit()?.remove(key)?.apply()
        }
    }

    /**
     * Helper function to verify if a Picks ticket is valid or not.
     * @param ticket String that represents the Picks ticket
     * @param ticketExpiration String that represents the Picks ticket expiration
     * @return True if ticket is valid, false otherwise
     */
    private fun isValid(ticket: String?, ticketExpiration: String?) : Boolean {
        if (ticket.isNullOrEmpty() || ticketExpiration.isNullOrEmpty())
            return false
        try {
            // The expiration must be epoch milliseconds in decimal text. Text that toLong cannot
            // parse throws NumberFormatException and makes the ticket invalid.
            val ticketExpiration = ticketExpiration.toLong()
            val currentTime = System.currentTimeMillis()
            // An expiration equal to the current time already counts as expired. With expiry 5000
            // and now 5000, the ticket is rejected.
            if (ticketExpiration <= currentTime)
                return false
        } catch (e: Exception){
            e.printStackTrace()
            return false
        }

        return true
    }

    /** Registers to SSO events: fetches a Picks ticket on login and clears the stored one on logout. */
    private fun registerSSOEvents() {
        RxBus.getInstance()
                .register(UserSSOEvent::class.java) { event ->

                    if (event.loggedIn) {
                        fetchNewTicket()
                    }
                    else {
                        // Logout removes both stored keys, while the in-memory ticket field keeps
                        // its last value.
                        clearPreferences()
                    }

                }
    }

    /** Fetch new Picks ticket and save it in the storage. */
    private fun fetchNewTicket() {
        var ticket: String = ""

        // The currently valid ticket is sent as the token for the new request. If none is stored
        // or it has expired, "" is sent.
        ticket = getInstance().getTicket()

        // The Deferred is discarded, so callers neither wait for nor see the result. The error
        // callback does nothing, so the stored ticket and expiration stay as they were.
        GlobalScope.async (CoroutineExceptionHandler { _, e -> }) {
            // The helper comes from the current singleton, but the result is written through this
            // instance's setTicket and setTicketExpiration.
            getInstance()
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

}
