package com.belravel.android.integrations.rover

import android.app.Application
import android.content.Intent
import io.rover.campaigns.core.Rover
import io.rover.campaigns.notifications.domain.Notification

/**
 * The app's connection to the Rover SDK (push campaigns, message centre, location): set up once
 * from the Application; push token, tags and the location grant are handed on as they come.
 */
object RoverIntegration {
    var urlSchemes: List<String> = emptyList()
        private set
    var associatedDomains: List<String> = emptyList()
        private set
    var smallIconResId: Int = 0
        private set
    var messageCenterIntent: Intent? = null
        private set

    fun initRoverIntegration(
        sdkToken: String,
        application: Application,
        urlSchemes: List<String>,
        associatedDomains: List<String>,
        smallIconResId: Int,
        messageCenterIntent: Intent?,
        requestFcmToken: (tokenCallback: (String) -> Unit) -> Unit
    ) {
        Rover.initialize(application, sdkToken)
        this.urlSchemes = urlSchemes
        this.associatedDomains = associatedDomains
        this.smallIconResId = smallIconResId
        this.messageCenterIntent = messageCenterIntent
        requestFcmToken { token -> setPushToken(token) }
    }

    fun setPushToken(token: String) {
        Rover.getShared()?.pushToken = token
    }

    fun setPushTags(tags: List<String>) {
        Rover.getShared()?.tags?.apply {
            clear()
            addAll(tags)
        }
    }

    fun setLocationPermissionGranted() {
        Rover.getShared()?.locationPermissionGranted = true
    }

    fun markReadRoverMessage(message: Notification?) {
        message?.markRead()
    }
}
