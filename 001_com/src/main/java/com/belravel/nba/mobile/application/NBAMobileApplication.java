/*
 * Base application for the league apps. A static block loads the static config when the class
 * loads, before any subclass code in onCreate runs. onCreate then brings up third-party
 * integrations, the saved account and push state, a consent listener, shared UI resources, ads,
 * consent-gated Firebase, the URL resolver and, when the build enables it, Rover with push,
 * geofence and location state. Subclasses customise startup through hooks such as
 * unitTestGatedInit, getMessageCenterIntent and the activity-class getters. The league checks in
 * Config drive the feature toggles, while the analytics interface methods do nothing here.
 */
package com.belravel.nba.mobile.application;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.consents.YCConsentManager;
import com.belravel.common.android.consents.events.YCConsentUpdate;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.onboarding.OnboardingActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobileapp.BuildConfig;
import com.belravel.nfl.chiefs.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.functions.Action1;

import verticalVideo.VerticalVideoActivity_Impl;
import verticalVideo.VerticalVideoActivity_Impl_nfl;
import verticalVideo.VerticalVideoResolver;

public class NBAMobileApplication extends BaseApplication implements ThirdPartyAnalyticsInterface {

    private static final String TAG = "NBAMobileApplication";
    /**
     * Static, and replaced with a new empty map each time onCreate runs.
     */
    public static HashMap<String, String> inlineVideosViewed;

    static {
        // Runs once when the class loads, so Config is filled before a subclass's pre-super work,
        // such as Gigya setup, and before any onCreate.
        Config.loadStaticConfig();
        DLog.v("Calling laodStaticConfig() staticaly in NBAApplication");
    }


    @Override
    public void onCreate() {

        Configuration config = new Configuration();
        config.setLocale(Locale.ENGLISH);

        // Initialize third-party integrations.
        YinzThirdPartyIntegrationManager.init();

        super.onCreate();

        // Sign-in state: restores the signed-in user and answers the integrations' requests.
        BelravelAccountManager.init();
        // Push state: opt-in, token and device id from the last session.
        BetterC2DMManager.load();

        inlineVideosViewed = new HashMap<>();

        // Each consent update re-applies the Firebase analytics collection flag, using the context
        // carried by the event, so a consent change takes effect without a restart.
        RxBus.getInstance().register(YCConsentUpdate.class, new Action1<YCConsentUpdate>() {
            @Override
            public void call(YCConsentUpdate o) {
                updateThirdPartyAnalytics(o.context);
            }
        });
        // Static resource hooks read by shared library classes; they point at this app's colour
        // and layouts.
        YinzActivity.STATUS_BAR_COLOR = R.color.team_primary;
        ListLoadingActivity.RESOURCE_LAYOUT = R.layout.loading_list_activity;
        ListLoadingActivity.RESOURCE_ID_LIST = R.id.loading_list;
        MobileAds.initialize(this);

        try {
            FirebaseApp.initializeApp(this);
            // Crashlytics collects only when the league allows it and Firebase consent is given;
            // for example, an NBA app without consent ends up disabled. The else branch switches
            // collection off explicitly instead of leaving the previous setting in place.
            if (shouldEnableCrashlyitcs() && YCConsentManager.getInstance(this).getFirebaseAnalyticsConsentStatus()) {
                Log.d(TAG, "onCreate() called crashlytics logging enabled");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            } else {
                // disable crashlytics here.
                Log.d(TAG, "onCreate() called crashlytics logging disabled");

                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            }
            // Analytics follows consent alone, whatever the league.
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(YCConsentManager.getInstance(this).getFirebaseAnalyticsConsentStatus());

        } catch (Exception ex) {
            // Any Firebase failure is logged and startup continues without it.
            DLog.v("Caught Firebase exception " + ex);
        }

        // Set up the hard-wired URL resolvers.
        YCUrlResolver.init(getHomeActivityClass(), getBoxScoreActivityClass());
        // Keeps the singleton in the inherited urlResolver field after init builds it with the
        // home and box-score activity classes.
        urlResolver = YCUrlResolver.get();

        // NFL apps open vertical video in their own activity variant; all other leagues use the
        // default one.
        if (Config.isNFLApp()) {
            YCUrlResolver.get().addFeatureResolver(new VerticalVideoResolver(VerticalVideoActivity_Impl_nfl.class));
        } else {
            YCUrlResolver.get().addFeatureResolver(new VerticalVideoResolver(VerticalVideoActivity_Impl.class));
        }

        // Robolectric runs skip the subclass startup hook.
        if (!isUnitTesting()) {
            unitTestGatedInit();
        }

        if (BuildConfig.ROVER_ENABLED) {

            // The message-center intent is null unless a subclass supplies one. The last argument
            // is a callback Rover calls when it needs the FCM token.
            RoverIntegration.INSTANCE.initRoverIntegration(// required parameters
                    getString(R.string.ROVER_SDK_TOKEN),
                    this, Arrays.asList(getString(R.string.ROVER_URL_SCHEME)), Arrays.asList(getString(R.string.ROVER_ASSOCIATED_DOMAIN)),
                    // optional parameters
                    R.drawable.app_push, getMessageCenterIntent(), new Function1<Function1<? super String, Unit>, Unit>() {
                        @Override
                        public Unit invoke(Function1<? super String, Unit> getFCMTokenCompletionHandler) {

                            // The token is fetched asynchronously and handed to Rover's handler
                            // only on success. On failure the handler is never called, and invoke
                            // returns straight away.
                            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(Task<String> task) {
                                    if (!task.isSuccessful()) {
                                        // something went wrong!
                                        return;
                                    }

                                    getFCMTokenCompletionHandler.invoke(task.getResult());
                                }
                            });
                            return null;
                        }
                    });
            // Push tags are sent to Rover only when the user has opted in to push.
            if (BetterC2DMManager.HAS_OPTED_IN) {
                RoverIntegration.INSTANCE.setPushTags(BetterC2DMManager.getAllTags());
            }

            GeofenceManager.init(this, true);

            // A location permission granted in an earlier session is reported to Rover at startup.
            // A grant made later reaches Rover through IntegrationInitializer's permission
            // callback.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                RoverIntegration.INSTANCE.setLocationPermissionGranted();
            }

            // Passes on the token saved from the last session, if there is one.
            if (!TextUtils.isEmpty(BetterC2DMManager.REGISTRATION_KEY)) {
                RoverIntegration.INSTANCE.setPushToken(BetterC2DMManager.REGISTRATION_KEY);
            }
        }
    }

    protected boolean shouldEnableCrashlyitcs() {
        // Crashlytics is limited to the NBA, D-League and WNBA apps; every other league keeps it
        // off, whatever the consent.
        return Config.isNBAApp() || Config.isNBADLeagueApp() || Config.isWNBAApp();
    }

    /**
     * Realod the config.
     */
    @Override
    public void loadConfig() {
        // Static values load first, then the values that need this context.
        DLog.v("Calling laodConfig()in NBAApplication");
        Config.loadStaticConfig();
        Config.loadContextConfig(this);
    }

    /**
     * Return whether or not we are unit testing (using Roboelectric).
     *
     * @return Whether or not we are unit testing (using Roboelectric)
     */
    public boolean isUnitTesting() {
        // Robolectric sets Build.FINGERPRINT to "robolectric", which makes it a cheap test for
        // running under unit tests.
        return "robolectric".equals(Build.FINGERPRINT); // if we are unit testing, do not perform the boiler - plate initialization
    }

    /**
     * Runs some additional, custom code during initialization.
     * <p/>
     * Warning: This method is not run during unit tests
     */
    protected void unitTestGatedInit() {
        // Handled by subclasses
    }

    /**
     * Returns the class used as the home or root activity
     *
     * @return class used as the home or root activity
     */
    protected Class getHomeActivityClass() {
        // Under tests, the fallback choice is returned without asking the package manager.
        if (isUnitTesting()) {
            if (Config.isCardsStyleApp()) {
                return NBAHomeActivity.class;
            } else {
                return HomeActivity.class;
            }
        }

        // If the package has no launch activity, launchIntent is null and the NPE branch below
        // falls back the same way the other failures do.
        Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        try {
            return Class.forName(launchIntent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            Log.d("HomeClass", "getHomeActivityClass: Not found  ClassCastException");
            if (Config.isCardsStyleApp()) {
                return NBAHomeActivity.class;
            } else {
                return HomeActivity.class;
            }
        } catch (NullPointerException nullPointerException) {
            Log.d("HomeClass", "getHomeActivityClass: Not found NPE");

            if (Config.isCardsStyleApp()) {
                return NBAHomeActivity.class;
            } else {
                return HomeActivity.class;
            }
        } catch (Exception e) {
            Log.e("HomeClass", "getHomeActivityClass: Not found OTHER EXCEPTION", e);

            if (Config.isCardsStyleApp()) {
                return NBAHomeActivity.class;
            } else {
                return HomeActivity.class;
            }
        }
    }

    /**
     * Returns the class used to display box score views
     *
     * @return class used to display box score views
     */
    protected Class getBoxScoreActivityClass() {
        // The NBA feature, WNBA and NHL apps use the tabbed game-stats screen; the rest use the
        // plain box score.
        if (Config.isNBAFeature() || Config.isWNBAApp() || Config.isNHLApp()) {
            return GameStatsTabActivity.class;
        } else {
            return BoxScoreActivity.class;
        }
    }


    public boolean includeScheduleDownloadOnCalendarActivity() {
        // For example, a WNBA app gets false here and also false from the schedule-page check
        // below.
        return (!Config.isNBADLeagueApp() && !Config.isWNBAApp() && !Config.isNBLApp());
    }

    public boolean includeScheduelDownloadOnScheduleActivity() {
        return !Config.isWNBAApp() && !Config.isNCAAApp();
    }

    public boolean noTabsOnPlayerStatsPage() {
        // Only the NHL and AHL apps drop the tabs.
        return Config.isNHLApp() || Config.isAHLApp();
    }

    @Override
    public boolean showAllGamesInHomeFragment() {
        return false;
    }

    /**
     * Returns whether or not videos should be hidden
     *
     * @return Whether or not videos should be hidden
     */
    public boolean hideTurnerVideos() {
        return false;
    }

    public boolean useStandingsDivider() {
        // The divider is off for the NFL and WNBA apps only.
        return !Config.isNFLApp() && !Config.isWNBAApp();
    }


    @Override
    public void setLocation(Location location) {

    }

    @Override
    public Intent getOnboardingIntent(Context context) {
        return OnboardingActivity.createIntent(context);
    }

    @Override
    public boolean onboardingNeedsShown() {
        // Onboarding is reported only for subclasses that implement ProvideOnboardingConfig and
        // currently return a non-null config. provideInstance is called twice, so both calls must
        // return the same object.
        if (this instanceof ProvideOnboardingConfig) {
            if (((ProvideOnboardingConfig) this).provideInstance() != null) {
                return ((ProvideOnboardingConfig) this).provideInstance().hasOnBoardingPagesToShow();
            }
        }

        return false;
    }

    /**
     * Also called from the consent listener in onCreate. A Firebase failure is logged and
     * swallowed, just as it is during startup.
     */
    public void updateThirdPartyAnalytics(final Context context) {
        try {
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(YCConsentManager.getInstance(context).getFirebaseAnalyticsConsentStatus());
        } catch (Exception ex) {
            DLog.v("Caught Firebase exception " + ex);
        }

    }

    /**
     * Subclasses return an intent here to give Rover a message-center destination; the default
     * null passes none.
     */
    protected Intent getMessageCenterIntent() {
        return null;
    }

    @Override
    public void overrideTextColor(TextView v) {

    }

    /**
     * The analytics interface methods in this class are no-ops unless a subclass overrides them.
     */
    @Override
    public void trackEvent(String event) {

    }

    @Override
    public void trackEventWithExtras(String event, ArrayList<String> extras) {

    }

    @Override
    public void trackMediaEvent(String event, String mediaId, double position) {

    }

    @Override

    public void startTrackingMediaItem(String mediaId, double length, String title, String type) {

    }

    @Override
    public boolean hideHeadlineArea(int index) {
        // Only the first headline slot, index 0, is hidden.
        return index == 0;
    }

    @Override
    public String getSSOPasswordNextButtonText() {
        return "NEXT";
    }
}
