package com.belravel.common.android.bus.events;

/** The user's profile picture changed. */
public class UserProfileImageUpdateEvent {
}
