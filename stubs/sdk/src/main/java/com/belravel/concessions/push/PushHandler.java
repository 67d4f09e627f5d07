// Stand-in for the concessions SDK's push handling (see ConcessionsSDK).
package com.belravel.concessions.push;

import androidx.core.app.NotificationCompat;

import java.util.Map;

public class PushHandler {

    /** Lets the host style the SDK's notifications. */
    public interface PushNotificationCustomizer {
        void customize(NotificationCompat.Builder notificationBuilder, Map<String, String> data);
    }
}
