/*
 * Keeps the survey ticket, its expiry and the user's feedback picks in a private SharedPreferences
 * file, and fetches a new ticket from the survey API. A single instance is made by initialize and
 * read back through getInstance, which throws until initialize has run. When a context is given,
 * init builds the API helper and subscribes to sign-in events, so logging in fetches a ticket and
 * logging out clears stored data. Two maps are stored as Gson JSON strings: feedback id to the
 * time it was picked, and feedback id to the chosen answer. Every preference call does nothing
 * when the context is null.
 */
package com.belravel.nba.mobile.survey

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.events.UserSSOEvent
import com.belravel.nba.mobile.survey.network.SurveyAPIHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SurveyManager private constructor(context: Context?, baseURL: String) {

    private val SURVEY_PREF_FILE = "Survey preferences file"
    private val KEY_SURVEY_TICKET = "Survey ticket key"
    private val KEY_SURVEY_TICKET_EXPIRATION = "Survey ticket expiration key"
    private val KEY_SURVEY_SELECTED_FEEDBACKS = "New Survey selected feedback ids"
    private val KEY_SURVEY_SELECTED_FEEDBACK_CHOICE = "Survey selected feedback ids"
    private var mSurveyTicket: String? = null
    private var mBaseURL: String
    private var mContext: Context? = context
    private var mAPIHelper: SurveyAPIHelper? = null

    companion object {
        private var sInstance: SurveyManager? = null

        @JvmStatic
        fun initialize(context: Context?, baseURL: String) {
            // Each call replaces any earlier instance; a ticket is fetched at once only for a user
            // who is already signed in.
            sInstance = SurveyManager(context, baseURL)
            if (BelravelAccountManager.isUserAuthenticated())
                sInstance?.fetchNewTicket()

            DLog.v("SurveyManager", "Survey Instance Initialized")
        }

        @JvmStatic
        fun getInstance(): SurveyManager {
            return sInstance
                ?: throw IllegalStateException("Survey Manager not initialized")
        }
    }

    init {
        mBaseURL = baseURL
        // With a null context the manager has no API helper and no event subscription, and all
        // preference reads return null.
        if (context != null) {
            DLog.v("SurveyManager", "Initializing Survey API Helper Instance")
            mAPIHelper = SurveyAPIHelper.newInstance(mBaseURL)
            registerSSOEvents()
        }
    }

    /**
     * Returns an empty string, never null, when the stored ticket is missing, its expiry is
     * missing or unparseable, or the expiry has passed.
     */
    fun getSurveyTicket(): String? {
        val ticket = getPreference(KEY_SURVEY_TICKET)
        val expiration = getPreference(KEY_SURVEY_TICKET_EXPIRATION)

        if (ticket.isNullOrEmpty()
            || !isValid(ticket, expiration)
        ) return ""

        return ticket
    }

    fun setSurveyTicket(value: String?) {
        mSurveyTicket = value
        savePreference(KEY_SURVEY_TICKET, value ?: "")
    }

    fun setSurveyExpiration(value: String?) {
        savePreference(KEY_SURVEY_TICKET_EXPIRATION, value ?: "")
    }

    /**
     * Only the ticket, its expiry and the picked-feedback timestamps are removed; the map of
     * chosen answers is left in place.
     */
    private fun clearSurveyPreferences() {
        removePreference(KEY_SURVEY_TICKET)
        removePreference(KEY_SURVEY_TICKET_EXPIRATION)
        removePreference(KEY_SURVEY_SELECTED_FEEDBACKS)
    }

    private fun getPreference(key: String): String? {
        return mContext?.getSharedPreferences(SURVEY_PREF_FILE, MODE_PRIVATE)
            ?.getString(key, "")
    }

    private fun savePreference(key: String, value: String) {
        mContext?.getSharedPreferences(SURVEY_PREF_FILE, MODE_PRIVATE)
            ?.edit()
            ?.putString(key, value)
            ?.apply()
    }

    private fun removePreference(key: String) {
        mContext?.getSharedPreferences(SURVEY_PREF_FILE, MODE_PRIVATE)
            ?.edit()
            ?.remove(key)
            ?.apply()
    }

    private fun saveSelectedFeedbackIds(list: Map<String, Long?>) {
        val gson = Gson()
        val json: String = gson.toJson(list)
        val pref = mContext?.getSharedPreferences(SURVEY_PREF_FILE, MODE_PRIVATE)
        pref?.edit()
            ?.putString(KEY_SURVEY_SELECTED_FEEDBACKS, json)
            ?.apply()
    }
    private fun saveSelectedFeedbackChoices(list: Map<String, String?>) {
        val gson = Gson()
        val json: String = gson.toJson(list)
        val pref = mContext?.getSharedPreferences(SURVEY_PREF_FILE, MODE_PRIVATE)
        pref?.edit()
            ?.putString(KEY_SURVEY_SELECTED_FEEDBACK_CHOICE, json)
            ?.apply()
    }

    /**
     * Returns null when nothing has been saved yet, since Gson gives null for null JSON.
     */
    @Suppress("UNCHECKED_CAST")
    fun getSelectedFeedbackIds(): Map<String, Long>? {
        val gson = Gson()
        val pref= mContext?.getSharedPreferences(SURVEY_PREF_FILE, MODE_PRIVATE)
        val json= pref?.getString(KEY_SURVEY_SELECTED_FEEDBACKS, null)

        //get the type of items in the map
        val type = object : TypeToken<Map<String, Long?>?>() {}.type

        // Pass that type in fromJson method,
        // it will return you same type of object
        val map:Map<String, Long>? = gson.fromJson(json, type)
        return map
    }

    @Suppress("UNCHECKED_CAST")
    fun getSelectedFeedbackChoices(): Map<String, String>? {
        val gson = Gson()
        val pref= mContext?.getSharedPreferences(SURVEY_PREF_FILE, MODE_PRIVATE)
        val json= pref?.getString(KEY_SURVEY_SELECTED_FEEDBACK_CHOICE, null)

        //get the type of items in the map
        val type = object : TypeToken<Map<String, String?>?>() {}.type

        // Pass that type in fromJson method,
        // it will return you same type of object
        val map:Map<String, String>? = gson.fromJson(json, type)
        return map
    }

    fun getSelectedFeedbackChoice(feedbackId: String): String? {
        // An unknown id, an empty map or no saved map all give null.
        return getSelectedFeedbackChoices()?.let { if(it.isNotEmpty()) it.get(feedbackId) else null }
    }

    /**
     * Reads the whole map, adds or overwrites this id with the current time, and writes the whole
     * map back, so picking an id again only refreshes its timestamp.
     */
    fun addFeedbacktoPrefs(id: String) {
        val feedbackIds = getSelectedFeedbackIds()?.let { if(it.isNotEmpty()) it.toMutableMap() else mutableMapOf()
        } ?: mutableMapOf()

        feedbackIds[id] = System.currentTimeMillis()
        saveSelectedFeedbackIds(feedbackIds.toMap())
    }

    /**
     * Same read, modify and write-back as above; a second choice for the same id replaces the
     * first.
     */
    fun addFeedbackChoicetoPrefs(id: String, choice: String) {
        val feedbackIdChoices = getSelectedFeedbackChoices()?.let { if(it.isNotEmpty()) it.toMutableMap() else mutableMapOf()
        } ?: mutableMapOf()

        feedbackIdChoices[id] = choice
        saveSelectedFeedbackChoices(feedbackIdChoices.toMap())
    }

    /**
     * Expiry is held as epoch milliseconds in string form; for example "5000" is already past, so
     * the ticket counts as invalid.
     */
    private fun isValid(ticket: String?, expiration: String?): Boolean {
        if (ticket.isNullOrEmpty() ||
            expiration.isNullOrEmpty()
        )
            return false

        val expire =
            try {
                expiration.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }

        return expire > System.currentTimeMillis()
    }

    /**
     * Any event that does not say loggedIn is true, including a null event, clears the stored
     * data.
     */
    private fun registerSSOEvents() {
        val bus = RxBus.getInstance()
        bus.register(
            UserSSOEvent::class.java
        ) { event: UserSSOEvent? ->
            if (event?.loggedIn == true) fetchNewTicket()
            else clearSurveyPreferences()
        }
    }

    private fun fetchNewTicket() {
        // The current ticket, or an empty string, is read before launching and sent with the
        // request.
        val ticket = getInstance().getSurveyTicket()
        // Runs on GlobalScope with a handler that only prints failures, so a failed request leaves
        // the stored ticket unchanged.
        GlobalScope.launch(CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }) {
            val coroutineResponse = getInstance()
                .mAPIHelper
                ?.getSurveyTicket(ticket)
            if (coroutineResponse is CoroutineResponse.Success) {
                setSurveyTicket(coroutineResponse.data.ticket)
                // A null expiry is stored as an empty string, which makes the new ticket read as
                // invalid.
                setSurveyExpiration(coroutineResponse.data.expiration?.toString())
            }
        }
    }

    fun getAPIHelper(): SurveyAPIHelper? {
        return mAPIHelper
    }
}
