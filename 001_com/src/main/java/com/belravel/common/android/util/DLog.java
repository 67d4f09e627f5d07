/*
 * Static wrappers over android.util.Log that fall back to TAG when no tag is passed. ENABLED gates
 * only the verbose and debug calls, so the error calls log no matter how it is set.
 */
package com.belravel.common.android.util;

import android.util.Log;

/**
 * Debug logging through android.util.Log, with a default tag.
 */
public class DLog {

    public static final String TAG = "Belravel";
    public static boolean ENABLED = true;

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        // String.valueOf makes a null msg log as the text "null".
        if (ENABLED) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (ENABLED) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
