/*
 * Stand-in for Google Mobile Ads (an ad service, not part of this project): initialising it loads
 * no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
