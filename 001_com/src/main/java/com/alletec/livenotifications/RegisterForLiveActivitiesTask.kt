package com.alletec.livenotifications

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object RegisterForLiveActivitiesTask {

    /**
     * Registers this device's push token for the pushes of every live activity in the model; the
     * tags are the activities' ids.
     */
    fun registerForAll(c: Context, model: LiveActivitiesDataModel) {
        val ids = model.liveActivities?.joinToString(",") { it.Id } ?: return
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                GlobalScope.launch(Dispatchers.IO) { registerForLiveActivities(c, task, ids) }
            }
        }
    }
}

/** The registration URL where live_activities_registration_url is not set: beside the configuration. */
class RegistrationUrlFallback(private val c: Context) : () -> String {
    override fun invoke(): String = c.stringNotNull(R.string.config_base_url) + "/LiveActivities/Register"
}
