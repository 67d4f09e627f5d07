/*
 * Stand-in for Firebase Crashlytics (an outside crash-report service): while collection is on,
 * logs and exceptions go to the Android log; nothing is sent.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void log(String message) {
        if (collectionEnabled) Log.i("Crashlytics", message);
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled) Log.w("Crashlytics", throwable);
    }
}
