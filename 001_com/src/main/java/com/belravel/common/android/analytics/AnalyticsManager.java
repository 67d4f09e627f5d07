/*
 * The app's analytics: actions are built in a session (AnalyticsSession) and kept in memory and
 * the log. The analytics service they would go to is not part of this project (stand-in).
 */
package com.belravel.common.android.analytics;

import android.content.Context;
import android.provider.Settings;

import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Static holder of the session and the in-memory action log. Each register method builds its
 * action through session(), which starts a session when needed, and then records it through
 * registerAction.
 */
public class AnalyticsManager {

    private static final String TAG = "Analytics";

    /**
     * hasCurrentSession treats an ended session the same as no session.
     */
    public static AnalyticsSession currentSession;

    /**
     * Actions are only added here. Readers get a copy from getActions.
     */
    private static final List<AnalyticsAction> ACTIONS = new ArrayList<>();
    /**
     * Page views that were started but not yet ended, keyed by the random key that startPageView
     * returns.
     */
    private static final HashMap<String, AnalyticsAction> OPEN_PAGE_VIEWS = new HashMap<>();
    /**
     * Generated once when the class loads, so it stays the same for the whole process.
     */
    private static final String ANALYTICS_ID = UUID.randomUUID().toString();

    public static synchronized void startSession(Context context) {
        // Ends the previous session before replacing it. session() calls this with a null context.
        if (currentSession != null) currentSession.endSession();
        currentSession = new AnalyticsSession();
    }

    public static boolean hasCurrentSession() {
        return currentSession != null && !currentSession.isEnded();
    }

    private static AnalyticsSession session() {
        // Starts a session when none exists or the current one has ended, so callers never need to
        // call startSession first.
        if (!hasCurrentSession()) startSession(null);
        return currentSession;
    }

    public static synchronized void registerAction(AnalyticsAction action) {
        // A null action is dropped and not logged.
        if (action == null) return;
        ACTIONS.add(action);
        DLog.v(TAG, action.toString());
    }

    /** The actions reported so far in this process, oldest first. */
    public static synchronized List<AnalyticsAction> getActions() {
        // The copy is taken under the lock, so callers can iterate over it while others register.
        return new ArrayList<>(ACTIONS);
    }

    public static void registerEvent(String majorRes, String minorRes, String action) {
        registerAction(session().getEvent(majorRes, minorRes, action, null));
    }

    public static void registerCardViewClickEvent(String majorRes, String minorRes, String typeMinor, String appId) {
        // The action text carries the minor type, so typeMinor "video" gives "CARD_CLICK video".
        // The appId becomes the value.
        registerAction(session().getEvent(majorRes, minorRes, "CARD_CLICK " + typeMinor, appId));
    }

    public static void registerMediaItemClickEvent(String majorRes, String minorRes, String mediaId, String value) {
        registerAction(session().getEvent(majorRes, minorRes, "MEDIA_CLICK", mediaId));
    }

    public static void registerInlineClickEvent(String majorRes, String minorRes, String adId, String appId) {
        registerAction(session().getEvent(majorRes, minorRes, "INLINE_CLICK", adId));
    }

    public static void registerPushViewEvent(String majorRes, String minorRes, String pushId, String appId) {
        registerAction(session().getEvent(majorRes, minorRes, "PUSH_VIEW", pushId));
    }

    public static void registerPushClickEvent(String majorRes, String minorRes, String pushId, String appId) {
        registerAction(session().getEvent(majorRes, minorRes, "PUSH_CLICK", pushId));
    }

    public static void registerPushOpenedAppEvent(String majorRes, String minorRes, String pushId, String appId) {
        registerAction(session().getEvent(majorRes, minorRes, "PUSH_OPENED_APP", pushId));
    }

    public static void registerGeofenceNotificationViewEvent(String majorRes, String minorRes, String pushId, String appId) {
        registerAction(session().getEvent(majorRes, minorRes, "GEOFENCE_VIEW", pushId));
    }

    public static void registerGeofenceNotificationClickEvent(String majorRes, String minorRes, String pushId, String appId) {
        registerAction(session().getEvent(majorRes, minorRes, "GEOFENCE_CLICK", pushId));
    }

    public static void registerGeofenceNotificationOpenedAppEvent(String majorRes, String minorRes, String pushId, String appId) {
        registerAction(session().getEvent(majorRes, minorRes, "GEOFENCE_OPENED_APP", pushId));
    }

    /** Starts timing a page; the returned key ends it. */
    public static synchronized String startPageView(String majorRes, String minorRes, String id, String value) {
        // Each call gets a new random key, so two views of the same page stay separate.
        String key = UUID.randomUUID().toString();
        // The action is built now, so its time is the start time. It is only registered when
        // endPageView runs.
        OPEN_PAGE_VIEWS.put(key, session().getPageView(majorRes, minorRes, id));
        return key;
    }

    public static synchronized void endPageView(String key) {
        // A null, unknown or already ended key does nothing. Because remove takes the entry out, a
        // second endPageView with the same key registers nothing.
        AnalyticsAction pageView = key == null ? null : OPEN_PAGE_VIEWS.remove(key);
        if (pageView != null) registerAction(pageView);
    }

    public static String getAdvertisingId() {
        return "";
    }

    public static String getAnalyticsId() {
        return ANALYTICS_ID;
    }

    public static String getUserId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
