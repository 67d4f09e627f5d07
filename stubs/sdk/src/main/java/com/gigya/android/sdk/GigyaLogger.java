/*
 * Stand-in for the Gigya SDK's logger: debug messages go to the Android log.
 */
package com.gigya.android.sdk;

import android.content.Context;
import android.util.Log;

public final class GigyaLogger {
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void enableSmartLog(Context context) {
        if (debug) Log.d("Gigya", "smart log enabled");
    }
}
