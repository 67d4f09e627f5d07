package com.selrodor.live.analytics.event;

import android.os.Bundle;

/**
 * Builds an analytics event: its name under "event" and one string per parameter.
 */
public class EventBuilder {

    private final Bundle mEvent = new Bundle();

    public EventBuilder(String name) {
        mEvent.putString("event", name);
    }

    public EventBuilder put(String key, String value) {
        mEvent.putString(key, value);
        return this;
    }

    public Bundle build() {
        return mEvent;
    }
}
