/*
 * Persists a jersey ticket with its expiration, plus the user's selected swatch id, name and
 * number, in a private shared-preferences file, and caches the last TemplateResponse in memory
 * only. initialize builds the single instance; a non-null context enables the API helper and a
 * UserSSOEvent subscription, while without one all getters return "" and saves are skipped. A
 * login event, or an authenticated user at initialize, launches a background coroutine that passes
 * the stored ticket to PersonalizedJerseyTicketFetch, and a logout event removes every stored key
 * and drops the cached template. getInstance throws until initialize has run.
 */
package com.belravel.nba.mobile.personalizedjersey

import android.content.Context

import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.events.UserSSOEvent
import com.belravel.nba.mobile.personalizedjersey.model.jerseytemplate.TemplateResponse
import com.belravel.nba.mobile.personalizedjersey.network.PersonalizedJerseyAPIHelper

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PersonalizedJerseyManager private constructor(context: Context?, baseURL: String) {
    private var mTicket: String? = null
    private var templateResponse: TemplateResponse? = null

    private val PERSONALIZED_JERSEY_PREF_FILE = "Personalized Jersey preferences file"
    private val KEY_PERSONALIZED_JERSEY_TICKET = "Personalized Jersey ticket key"
    private val KEY_PERSONALIZED_JERSEY_TICKET_EXPIRATION = "Personalized Jersey ticket expiration key"

    private val KEY_PERSONALIZED_JERSEY_SELECTED_ID = "Personalized Jersey selected jersey swatch id"
    private val KEY_PERSONALIZED_JERSEY_SELECTED_NUMBER = "Personalized Jersey selected jersey Number"
    private val KEY_PERSONALIZED_JERSEY_SELECTED_NAME = "Personalized Jersey selected jersey Name"

    private var mContext: Context? = context
    private var mBaseURL: String = baseURL
    private var mAPIHelper: PersonalizedJerseyAPIHelper? = null

    init {
        if (context != null) {
            DLog.v("PersonalizedJerseyManager", "Initializing Personalized Jersey API Helper Instance")

            mAPIHelper = PersonalizedJerseyAPIHelper.newInstance(mBaseURL)
            registerSSOEvents()
        }
    }

    /**
     * Returns "" unless a non-empty ticket is stored and isValid accepts the stored expiration.
     * The setter saves null as "", and the expiration must be saved separately through
     * setTicketExpiration.
     */
    var ticket: String?
        get() {
            val ticket = getPreference(KEY_PERSONALIZED_JERSEY_TICKET)
            val expiration = getPreference(KEY_PERSONALIZED_JERSEY_TICKET_EXPIRATION)
            return if (!ticket.isNullOrEmpty() && isValid(ticket, expiration)) {
                ticket
            } else {
                ""
            }
        }
        set(ticket) {
            mTicket = ticket
            savePreference(KEY_PERSONALIZED_JERSEY_TICKET, ticket ?: "")
        }

    /**
     * Changes only the cached template: if setTemplateResponse has not been called, or a logout
     * has cleared it, the URL is silently dropped, and it is never written to preferences.
     */
    fun setTemplateImageUrl(imageUrl: String){
            templateResponse?.imageUrl = imageUrl
    }

    fun setTicketExpiration(expiration: String?) {
        savePreference(KEY_PERSONALIZED_JERSEY_TICKET_EXPIRATION, expiration ?: "")
    }


    /**
     * id, name and number go to preferences, but imageUrl only updates the cached template, so
     * after a process restart the three text values are still readable while the image URL is not.
     */
    fun saveSelectedJersey(id: String,name:String,number: String, imageUrl:String) {
        savePreference(KEY_PERSONALIZED_JERSEY_SELECTED_ID, id)
        savePreference(KEY_PERSONALIZED_JERSEY_SELECTED_NAME, name)
        savePreference(KEY_PERSONALIZED_JERSEY_SELECTED_NUMBER, number)
        setTemplateImageUrl(imageUrl)
    }

    /**
     * Yields "" when the key was never saved, was removed on logout, or no context exists; the
     * name and number getters below behave the same.
     */
    fun getSelectedSwatchId():String{
        val id: String? = getPreference(KEY_PERSONALIZED_JERSEY_SELECTED_ID)
        return if (!id.isNullOrEmpty()) {
            id
        } else {
            ""
        }
    }

    fun getSelectedNumber():String{
        val number = getPreference(KEY_PERSONALIZED_JERSEY_SELECTED_NUMBER)
        return if (!number.isNullOrEmpty()) {
            number
        } else {
            ""
        }
    }

    fun getSelectedName():String{
        val name = getPreference(KEY_PERSONALIZED_JERSEY_SELECTED_NAME)
        return if (!name.isNullOrEmpty()) {
            name
        } else {
            ""
        }
    }

    /**
     * Runs on logout: removes all five keys and the cached template, so the selection getters and
     * the ticket return "", and getTemplateResponse returns null until new data arrives.
     */
    private fun clearPreferences() {
        removePreference(KEY_PERSONALIZED_JERSEY_TICKET)
        removePreference(KEY_PERSONALIZED_JERSEY_TICKET_EXPIRATION)
        removePreference(KEY_PERSONALIZED_JERSEY_SELECTED_ID)
        removePreference(KEY_PERSONALIZED_JERSEY_SELECTED_NUMBER)
        removePreference(KEY_PERSONALIZED_JERSEY_SELECTED_NAME)
        templateResponse = null
    }

    /**
     * Returns null without a context, "" for a missing key, and otherwise the stored string.
     */
    private fun getPreference(name: String): String? {
        var data: String? = null
        if (mContext != null) {
            val preferences = mContext?.getSharedPreferences(
                PERSONALIZED_JERSEY_PREF_FILE,
                Context.MODE_PRIVATE
            )
            data = preferences?.getString(name, "")
        }
        return data
    }

    private fun savePreference(name: String, value: String) {
        if (mContext != null) {
            val preferences = mContext?.getSharedPreferences(
                PERSONALIZED_JERSEY_PREF_FILE,
                Context.MODE_PRIVATE
            )
            preferences?.edit()?.putString(name, value)?.apply()
        }
    }

    private fun removePreference(name: String) {
        if (mContext != null) {
            val preferences = mContext?.getSharedPreferences(
                PERSONALIZED_JERSEY_PREF_FILE,
                Context.MODE_PRIVATE
            )
            preferences?.edit()?.remove(name)?.apply()
        }
    }


    /**
     * Reads the expiration as epoch milliseconds and requires it to be later than now: at a clock
     * of 1000, "1500" passes while "1000" fails, and a value toLong cannot parse is printed and
     * counts as expired.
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
        // Read before launching, so the fetch gets the ticket as stored right now, or "" if it is
        // missing or expired; initialize sets sInstance before calling this, so getInstance does
        // not throw.
        val ticket = getInstance().ticket
        // Exceptions escaping the coroutine body are printed here rather than rethrown.
        GlobalScope.launch(CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }) {
            // Only the outcome is logged: failures at error level, success at debug level.
            PersonalizedJerseyTicketFetch(object : PersonalizedJerseyTicketFetchListener {
                override fun onTicketFetchError() {
                    DLog.e("PersonalizedJerseyManager", "Personalized Jersey ticket fetch request failed.")
                }

                override fun onTicketFetchSuccess() {
                    DLog.d("PersonalizedJerseyManager", "Personalized Jersey ticket fetch request successful.")
                }

            }, ticket)
        }
    }

    fun getAPIHelper(): PersonalizedJerseyAPIHelper? {
        return mAPIHelper
    }

    fun getTemplateResponse(): TemplateResponse? {
        return templateResponse
    }

    fun setTemplateResponse(response: TemplateResponse) {
        templateResponse = response
    }

    companion object {
        private var sInstance: PersonalizedJerseyManager? = null

        @JvmStatic
        fun initialize(context: Context?, baseURL: String) {
            // Each call replaces the previous instance; a fetch starts immediately only when the
            // account manager reports an authenticated user.
            sInstance = PersonalizedJerseyManager(context, baseURL)
            if (BelravelAccountManager.isUserAuthenticated()) {
                sInstance?.fetchNewTicket()
            }
            DLog.v("PersonalizedJerseyManager", "Personalized Jersey Manager Instance Initialized")
        }

        @JvmStatic
        fun getInstance(): PersonalizedJerseyManager {
            return sInstance
                ?: throw IllegalStateException("Personalized Jersey Manager not initialized")
        }
    }

}
