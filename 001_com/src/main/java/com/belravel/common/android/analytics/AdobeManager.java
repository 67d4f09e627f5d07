/*
 * Stand-in for the Adobe analytics service: the calls are logged, nothing is sent. Off unless
 * ADOBE_ENABLED is set.
 */
package com.belravel.common.android.analytics;

import com.belravel.common.android.util.DLog;

public class AdobeManager {

    public static boolean ADOBE_ENABLED = false;

    public static void trackPageView(String majorRes, String minorRes, String value) {
        DLog.v("Adobe", "page view " + majorRes + "/" + minorRes + " " + value);
    }

    public static void trackPushOpenedAppEvent(String majorRes, String tag, String message, String minorRes, String pushId) {
        DLog.v("Adobe", "push opened app " + tag + " " + pushId + ": " + message);
    }
}
