package com.selrodor.live.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the analytics service: it only logs each event.
 */
public final class Analytics {

    private static final String TAG = "CUEAnalytics";

    private Analytics() {
    }

    public static void logEvent(Context context, Bundle event) {
        Log.i(TAG, String.valueOf(event));
    }
}
