/*
 * Connects a host-supplied helper to push handling and a remote-config kill switch for live
 * activities. Building a LiveActivitiesHelper subscribes it to push-registration events on RxBus,
 * and each event calls initialize. initialize gives the helper a PushInterceptor and stores the
 * helper in shared state that the other live-activity code reads. It then fetches remote config
 * and either dismisses live activities or starts updating them. Pushes that carry "ycTags" are
 * then routed through interceptPush to an update.
 */
package com.alletec.livenotifications

import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belravel.common.android.bus.events.PushNotificationRegistrationEvent
import com.belravel.common.android.util.RxBus
import kotlinx.coroutines.Job

object LiveActivitiesManager {

    /**
     * Set by initialize. LiveActivity.getViewBinding and registerForLiveActivities dereference it
     * with !!, so initialize must run before them.
     */
    internal var helper: LiveActivitiesHelper? = null
    internal val NOTIFICATION_ID = 657
    /**
     * interceptPush compares the whole "ycTags" string with the entries here, not its individual
     * parts. While the set is empty, no push matches.
     */
    internal var notificationTags: Set<String> = HashSet()

    fun initialize(context: Context, helper: LiveActivitiesHelper) {
        helper.registerPushInterceptor(PushInterceptor(this))
        this.helper = helper
        val config = FirebaseRemoteConfig.getInstance()
        config.fetchAndActivate()
            .addOnCompleteListener { task -> 
                if (task.isSuccessful && task.result && config.getBoolean("live_activities_disabled")) {
                    LiveActivitiesService.dismissLiveActivities(context)
                } else {
                    launchLiveActivities(context)
                }
            }

    }

    fun isLiveActivitiesSupported(c: Context): Boolean {
        // Takes the part of app_id before the first underscore and uppercases it. For example,
        // "abc_android" gives "ABC", and this returns false unless that part is one of the listed
        // codes.
        val app = c.getString(R.string.app_id).split("_")[0].uppercase()
        return app in arrayOf("NFL","NBA","MLS","MFF")
    }

    private fun launchLiveActivities(ctx: Context): Job = LiveActivitiesService.updateLiveActivities(ctx)

    private fun interceptPush(intent: Intent): Boolean {
        // Returning false leaves pushes without ycTags to the host's other handling.
        if (!intent.hasExtra("ycTags")) {
            return false
        }

        val tags = intent.getStringExtra("ycTags")
        val extras = intent.extras
        val extrasText = extras?.keySet()?.map { key ->
            key + " = " + intent.extras!!.get(key)
        }?.joinToString(", ")
        Log.e("LIVEACTIVITIES", "new_notification:" + extrasText)
        // A tag match is checked first, so it wins over a LIVE_ACTIVITY extra in the same push.
        if (!tags.isNullOrBlank() && notificationTags.contains(tags)) {
            LiveActivitiesService.updateLiveActivities(helper!!.context, intent, tags)
            return true
        }

        // The id is only tested for blankness, and a non-blank value triggers a full refresh.
        val id = intent.getStringExtra("LIVE_ACTIVITY")
        if (!id.isNullOrBlank()) {
            this.helper?.context?.let { launchLiveActivities(it) }
            return true
        }

        return false
    }

    /**
     * Because registration happens in init, every registration event re-runs initialize, which
     * registers another interceptor and fetches config again.
     */
    abstract class LiveActivitiesHelper(internal val context: Context) {
        abstract val pushNotificationsEnabled: Boolean
        abstract val REGISTRATION_DEVICE_ID: String

        init {
            RxBus.getInstance().register(PushNotificationRegistrationEvent::class.java) {
                LiveActivitiesManager.initialize(context, this)
            }
        }

        abstract fun getPrimaryColorForTricode(tricode: String): Int

        abstract fun registerPushInterceptor(intercept: (Intent) -> Boolean)
    }

    private class PushInterceptor(private val liveActivitiesManager: LiveActivitiesManager) :
        (Intent) -> Boolean {
        override fun invoke(intent: Intent): Boolean {
            return liveActivitiesManager.interceptPush(intent)
        }
    }

}
