package com.belravel.common.android.bus.events;

/** The user changed a setting or permission that screens may show. */
public class UserActionUpdateEvent {
}
