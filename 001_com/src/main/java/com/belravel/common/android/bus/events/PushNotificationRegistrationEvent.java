package com.belravel.common.android.bus.events;

/** The device got a (new) push registration token. */
public class PushNotificationRegistrationEvent {
    public final String registrationId;

    public PushNotificationRegistrationEvent(String registrationId) {
        this.registrationId = registrationId;
    }
}
