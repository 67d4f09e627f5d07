package com.belravel.android.integrations.rover

import android.app.Application
import android.content.Intent
import io.rover.campaigns.core.Rover
import io.rover.campaigns.notifications.domain.Notification

/**
 * The app's connection to the Rover SDK (push campaigns, message centre, location): set up once
 * from the Application; push token, tags, the location grant and Rover's pushes are handed on as
 * they come, and the message centre reads Rover's inbox through it.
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

    /** Hands a push to Rover; true when it was Rover's (it then lands in Rover's inbox). */
    fun handlePush(data: Map<String, String>): Boolean = Rover.getShared()?.onMessageReceivedData(data) ?: false

    /** Rover's message-centre inbox, newest first. */
    fun roverMessages(): List<Notification> = Rover.getShared()?.notifications?.toList() ?: emptyList()

    fun removeRoverMessage(message: Notification) {
        Rover.getShared()?.notifications?.remove(message)
    }
}
