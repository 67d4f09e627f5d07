/*
 * Stand-in for the Gigya sign-in SDK (a sign-in service, not part of this project): it keeps the
 * settings the app gives it and signs no one in.
 */
package com.gigya.android.sdk;

import android.app.Application;

public final class Gigya {
    private static Application application;
    private static boolean secureActivityWindow;
    private static boolean errorReporting;
    private static Gigya instance;

    public static void setApplication(Application app) {
        application = app;
    }

    public static void secureActivityWindow(boolean secure) {
        secureActivityWindow = secure;
    }

    public static void setErrorReporting(boolean enabled) {
        errorReporting = enabled;
    }

    /** The SDK instance; needs setApplication first. */
    public static synchronized Gigya getInstance() {
        if (application == null) throw new IllegalStateException("Gigya.setApplication must be called first");
        if (instance == null) instance = new Gigya();
        return instance;
    }

    public boolean isLoggedIn() {
        return false;
    }
}
