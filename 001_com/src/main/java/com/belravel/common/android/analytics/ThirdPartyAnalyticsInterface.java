package com.belravel.common.android.analytics;

import java.util.ArrayList;

/** Receives the app's analytics events for an outside analytics service. */
public interface ThirdPartyAnalyticsInterface {
    void trackEvent(String event);

    void trackEventWithExtras(String event, ArrayList<String> extras);

    void trackMediaEvent(String event, String mediaId, double position);

    void startTrackingMediaItem(String mediaId, double length, String title, String type);
}
