package com.belravel.nba.mobileapp;

/**
 * Build settings of the app, as the Android build would generate them.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.belravel.nfl.chiefs";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    /** Rover (push, beacons and the message centre) is on in this app. */
    public static final boolean ROVER_ENABLED = true;
}
