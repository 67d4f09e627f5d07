package com.belravel.common.android.bus.events;

import android.content.Intent;

/** The user picked a picture; fragmentRef names the screen part that asked for it. */
public class UserSelectedImageEvent {
    public final Object fragmentRef;
    public final Intent imageData;

    public UserSelectedImageEvent(Object fragmentRef, Intent imageData) {
        this.fragmentRef = fragmentRef;
        this.imageData = imageData;
    }
}
