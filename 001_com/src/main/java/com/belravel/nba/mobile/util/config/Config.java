/*
 * Keeps the settings in static fields shared by the whole process, so readers see whatever the
 * last load wrote. loadStaticConfig fills the request defaults that need no Context.
 * loadContextConfig then reads the resources and ends with initializeLocationState. The isXxxApp
 * checks only return true once LEAGUE has been loaded.
 */
package com.belravel.nba.mobile.util.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobileapp.BuildConfig;
import com.belravel.nfl.chiefs.R;

/**
 * The app's settings: static defaults first (loadStaticConfig, before any Context exists), then
 * the values of the app's resources (loadContextConfig): ids, the league, the two server roots
 * and the default parameters every feed request carries.
 */
public class Config extends BaseConfig {

    /**
     * Empty until loadContextConfig reads the app_id string.
     */
    public static String APP_ID = "";
    /** Root of the configuration server (string resource config_base_url). */
    public static String CONFIG_BASE_URL = "";

    /**
     * True by default, so the app counts as a cards app until loadContextConfig replaces this with
     * the resource value.
     */
    public static boolean CARDS_STYLE_APP = true;
    public static boolean CANNED = false;
    public static boolean readMediaOverlayDisable = false;

    public static boolean USE_REDESIGN_FEATURE_PAGES = false;
    public static boolean USE_HERO_PLAYER = false;
    public static boolean USE_CONSENT_SETTINGS = false;
    public static boolean USE_CARDS_MEDIA_OPTIONS = false;
    public static boolean USE_LIVE_ASSET_MEDIA_CARDS = false;

    public static boolean EXCLUSIVE_CARRIER_ENABLED = false;
    public static String EXCLUSIVE_CARRIER_BADGE_URL = "";

    /**
     * Adds the os and app_version pairs to the parameters sent on every request; URL printing
     * follows the debug flag.
     */
    public static void loadStaticConfig() {
        ConnectionFactory.DEFAULT_PARAMETERS.put("os", "Android");
        ConnectionFactory.DEFAULT_PARAMETERS.put("app_version", BuildConfig.VERSION_NAME);
        ConnectionFactory.PRINT_URLS = BuildConfig.DEBUG;
    }

    public static void loadContextConfig(Context context) {
        APP_ID = context.getString(R.string.app_id);
        LEAGUE = context.getString(R.string.config_league);
        BASE_URL = context.getString(R.string.base_url);
        CONFIG_BASE_URL = context.getString(R.string.config_base_url);
        CARDS_STYLE_APP = context.getResources().getBoolean(R.bool.config_cards_style_app);
        // Tablet means a smallest width of at least 600dp: a device at 411dp counts as a phone,
        // one at 600dp as a tablet.
        isTABLET = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        initializeLocationState(context);
    }

    /**
     * Turns on location reporting to the servers once the user has granted location, starting
     * from the last known position.
     */
    public static void initializeLocationState(Context context) {
        // Either the fine or the coarse permission is enough. Reporting is set to false otherwise,
        // so a revoked permission turns it off on the next call.
        boolean granted = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        SERVER_GEO_REPORTING_ENABLED = granted;
        if (!granted) return;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        // Only enabled providers are read, in the list's order. The first one with a last known
        // fix sets BEST_LAT, BEST_LONG and the request location with its accuracy. With no fix
        // from any provider, these keep their previous values.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                BEST_LAT = location.getLatitude();
                BEST_LONG = location.getLongitude();
                ConnectionFactory.setLocationParameters(BEST_LAT, BEST_LONG, location.getAccuracy());
                return;
            }
        }
    }

    public static boolean isCardsStyleApp() {
        return CARDS_STYLE_APP;
    }

    /**
     * Each league check is an exact, case-sensitive match on LEAGUE; a null LEAGUE makes every
     * check false.
     */
    public static boolean isNFLApp() {
        return "NFL".equals(LEAGUE);
    }

    public static boolean isNBAApp() {
        return "NBA".equals(LEAGUE);
    }

    public static boolean isNBADLeagueApp() {
        return "NBADLEAGUE".equals(LEAGUE);
    }

    public static boolean isWNBAApp() {
        return "WNBA".equals(LEAGUE);
    }

    public static boolean isNHLApp() {
        return "NHL".equals(LEAGUE);
    }

    public static boolean isAHLApp() {
        return "AHL".equals(LEAGUE);
    }

    public static boolean isNBLApp() {
        return "NBL".equals(LEAGUE);
    }

    public static boolean isNRLApp() {
        return "NRL".equals(LEAGUE);
    }

    public static boolean isNCAAApp() {
        return "NCAA".equals(LEAGUE);
    }

    public static boolean isAFLApp() {
        return "AFL".equals(LEAGUE);
    }

    public static boolean isBigEastApp() {
        return "BIGEAST".equals(LEAGUE);
    }
}
