/*
 * Sets up the integrations that depend on an activity. It registers the I Got It integration
 * resolver, the VR player feature and four Ticketmaster feature resolvers with the shared URL
 * resolver. It also forwards a granted location permission to Rover when the matching permission
 * result arrives. init must be given a live activity, because its application supplies the
 * resources and the Facebook context.
 */
package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.facebook.FacebookSdk;
import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.integrations.igi.IGotItResolver;
import com.belravel.integrations.ticketmaster.resolver.TMIgniteGateResolver;
import com.belravel.integrations.ticketmaster.resolver.TicketMasterTicketsUrlResolver;
import com.belravel.integrations.ticketmaster.resolver.TicketmasterPreRetailResolver;
import com.belravel.integrations.ticketmaster.resolver.TicketmasterRetailResolver;
import com.belravel.nba.mobile.home.OnRequestPermissionResult;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nfl.chiefs.R;

public class IntegrationInitializer implements OnRequestPermissionResult {

    /**
     * Set by init to the activity's application.
     */
    private Application app;

    /**
     * Initialize all the integrations
     *
     * @param activity the activity used to init the integrations
     */
    public void init(Activity activity) {
        Application app = activity.getApplication();
        // The application's own onCreate may already have started the Facebook SDK, so it is
        // started here only if it has not been.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(app);
        }

        this.app = app;

        YCUrlResolver.get().addIntegrationResolver(new IGotItResolver());

        // "YINZ_VR" is the feature key the VR player's URL resolver is registered under.
        YinzVRInitializer.initialize(
                app.getResources().getString(R.string.cardboard_activity_title),
                "YINZ_VR"
        );

        // The override calls replace any Ticketmaster resolvers already registered for the same
        // features, such as ones added during application startup.
        YCUrlResolver.get().addOrOverrideFeatureResolver(new TicketMasterTicketsUrlResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new TMIgniteGateResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new TicketmasterRetailResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new TicketmasterPreRetailResolver());
    }

    @Override
    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 2 is handled; results for any other request code are ignored.
        switch (requestCode) {
            case 2: {
                // Android delivers an empty array when a permission request is interrupted, so the
                // length is checked before the first result is read.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    RoverIntegration.INSTANCE.setLocationPermissionGranted();
                }
            }
        }
    }
}
