// Stand-in for the Google Analytics v3 tracker (no registry serves it; an analytics service is
// not rebuilt): hits are kept in memory and sent nowhere.
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker extends Tracker {
    private static EasyTracker instance;

    public static EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }
}
