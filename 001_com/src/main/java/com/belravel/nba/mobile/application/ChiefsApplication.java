/*
 * Customises the shared application startup for this team's app. Gigya is set up before the base
 * startup runs; after it, onboarding, feature flags, partner integrations, push-driven live
 * notifications and the sign-in ticket features follow. The onboarding hooks read the value
 * currently held by the ModernOnboardingManager singleton, which may be null; when it is,
 * onboarding is reported as not needed. The message-center intent defined here reaches Rover
 * through the base class's startup.
 */
package com.belravel.nba.mobile.application;

import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;

import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.gigya.android.sdk.Gigya;
import com.gigya.android.sdk.GigyaLogger;
import com.alletec.livenotifications.LiveActivitiesManager;
import com.belravel.common.android.bus.events.PushNotificationRegistrationEvent;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.common.android.util.RxBus;
import com.belravel.fanmaker.FanMakerIntegration;
import com.belravel.fanmaker.FanMakerResolver;
import com.belravel.integrations.igi.IGotItIntegration;
import com.belravel.integrations.ticketmaster.IgniteIntegration;
import com.belravel.integrations.ticketmaster.TMConfigManager;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.digitalcollectibles.DigitalCollectiblesManager;
import com.belravel.nba.mobile.messagecentre.MessageCenterActivity;
import com.belravel.nba.mobile.newloyalty.NewLoyaltyManager;
import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity;
import com.belravel.nba.mobile.personalizedjersey.PersonalizedJerseyManager;
import com.belravel.nba.mobile.picks.PicksManager;
import com.belravel.nba.mobile.promotions.PromotionsManager;
import com.belravel.nba.mobile.survey.SurveyManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.ynzconcessions.ConcessionsIntegration;
import com.belravel.nfl.chiefs.R;

import obreVia.LiveActivitiesHelper_impl;

public class ChiefsApplication extends NBAMobileApplication implements ProvideOnboardingConfig {
    @Override
    public void onCreate() {
        // Gigya is configured before super.onCreate, so the account and integration setup in the
        // base class runs with the SDK already bound to this application.
        initGigya();
        super.onCreate();

        // Must run before onboardingNeedsShown or provideInstance can find a manager; until then
        // both see a null value.
        ModernOnboardingManager.init(this, getString(R.string.config_base_url));
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(this);
        }

        // These flags are set after the base startup, so they only affect code that reads Config
        // from this point on.
        Config.USE_REDESIGN_FEATURE_PAGES = true;
        Config.USE_HERO_PLAYER = true;
        Config.USE_CONSENT_SETTINGS = true;

        // Uses the resolver that super.onCreate creates with YCUrlResolver.init, so this
        // registration has to stay after that call.
        YCUrlResolver.get().addOrOverrideFeatureResolver(new FanMakerResolver());
        FanMakerIntegration.INSTANCE.initialize(getString(R.string.fan_maker_api_key), true);
        IGotItIntegration.INSTANCE.initialize(getString(R.string.i_got_it_api_key), getString(R.string.i_got_it_sub_domain), this);
        ConcessionsIntegration.initialize(this);
        // Ticketmaster settings come from the same config base URL as onboarding, with the team's
        // primary colour read from resources.
        TMConfigManager.init(getString(R.string.config_base_url), getString(R.string.TM_CONFIG), ContextCompat.getColor(this, R.color.team_primary), "");
        IgniteIntegration.initIgniteIntegration(new MutableContextWrapper(this));

        // Live-score notifications start once the push token is known: the helper sets up the
        // manager on each token event, and a token from an earlier session is handed on here.
        if (LiveActivitiesManager.INSTANCE.isLiveActivitiesSupported(this)) {
            // The helper is not kept. It subscribes to token events itself, so it must be created
            // before the replayed registration event below is posted, or that event would be
            // missed.
            new LiveActivitiesHelper_impl(this);
        }
        // Replays the stored token only when push registration succeeded in an earlier session;
        // otherwise the helper waits for a fresh token event.
        if (BetterC2DMManager.isRegistered()) {
            RxBus.getInstance().post(new PushNotificationRegistrationEvent(BetterC2DMManager.REGISTRATION_KEY));
        }
        // The ticket-based features: each fetches its feature ticket at sign-in (at once when
        // already signed in) and clears it at sign-out.
        SurveyManager.initialize(this, getString(R.string.survey_base_url));
        PicksManager.initialize(this, getString(R.string.picks_base_url));
        PromotionsManager.initialize(this, getString(R.string.promotions_base_url));
        PersonalizedJerseyManager.initialize(this, getString(R.string.personalized_jersey_base_url));
        NewLoyaltyManager.initialize(this, getString(R.string.new_loyalty_base_url));
        DigitalCollectiblesManager.initialize(this, getString(R.string.digital_collectibles_base_url));
    }

    @Override
    public boolean onboardingNeedsShown() {
        // getInstance returns a holder, and getValue gives the manager only once one has been
        // published; a null value counts as "nothing to show".
        ModernOnboardingManager modernOnboardingManager = ModernOnboardingManager.getInstance().getValue();
        if (modernOnboardingManager == null) {
            return false;
        }
        return modernOnboardingManager.hasOnBoardingPagesToShow();
    }

    @Override
    public Intent getOnboardingIntent(Context context) {
        return ModernOnboardingActivity.createIntent(context);
    }

    @Override
    public OnboardingConfig provideInstance() {
        // May return null. The base class's null check does not apply here, because
        // onboardingNeedsShown is overridden above.
        return ModernOnboardingManager.getInstance().getValue();
    }

    @Override
    protected Intent getMessageCenterIntent() {
        return new Intent(this, MessageCenterActivity.class);
    }

    /**
     * Turns on debug and smart logging, binds Gigya to this application, secures activity windows
     * and enables error reporting, then calls getInstance so the singleton is created during
     * startup rather than on first use.
     */
    private void initGigya() {
        GigyaLogger.setDebugMode(true);
        GigyaLogger.enableSmartLog(this);
        Gigya.setApplication(this);
        Gigya.secureActivityWindow(true);
        Gigya.setErrorReporting(true);
        Gigya.getInstance();
    }
}
