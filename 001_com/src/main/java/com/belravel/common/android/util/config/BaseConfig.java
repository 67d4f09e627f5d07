package com.belravel.common.android.util.config;

/**
 * Settings shared by every app on the base library, held in static fields. The app's own Config
 * extends it and fills them from its resources.
 */
public class BaseConfig {

    public static boolean isTABLET = false;
    public static boolean CHROMECAST_ENABLED = false;
    public static boolean SERVER_GEO_REPORTING_ENABLED = false;
    public static double BEST_LAT = 0;
    public static double BEST_LONG = 0;
    /** The analytics id of the page the user is on. */
    public static String CURRENT_URL_ID = "";
    /** Root of the content feeds. */
    public static String BASE_URL = "";
    /** The league this build is for, such as "NFL" or "NBA". */
    public static String LEAGUE = "";

    public static String getBaseUrl() {
        return BASE_URL;
    }

    /** The NBA family of apps shares features: the NBA, its development league and the WNBA. */
    public static boolean isNBAFeature() {
        return "NBA".equals(LEAGUE) || "NBADLEAGUE".equals(LEAGUE) || "WNBA".equals(LEAGUE);
    }
}
