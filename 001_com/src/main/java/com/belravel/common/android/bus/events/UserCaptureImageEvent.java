package com.belravel.common.android.bus.events;

/** The user took a picture with the camera for the profile. */
public class UserCaptureImageEvent {
}
