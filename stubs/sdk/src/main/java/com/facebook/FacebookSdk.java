/*
 * Stand-in for the Facebook SDK's FacebookSdk (social sign-in and sharing are outside services):
 * it only records that the app initialised it.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static boolean initialized;

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
    }
}
