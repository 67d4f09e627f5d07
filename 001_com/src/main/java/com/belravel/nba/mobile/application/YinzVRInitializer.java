/*
 * Configures the VR player library's title, colours and disclaimer, then registers its URL
 * resolver under the given feature key, so VR links are routed to the player.
 */
package com.belravel.nba.mobile.application;

import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nfl.chiefs.R;

public class YinzVRInitializer {

    public static void initialize(String activityTitle, String featureKey){
        com.belravel.vrplayer.config.Config.setActivityTitle(activityTitle);
        com.belravel.vrplayer.config.Config.setPrimaryColor(R.color.primary_text);
        com.belravel.vrplayer.config.Config.setSecondaryColor(R.color.secondary_text);
        com.belravel.vrplayer.config.Config.setDisclaimerString(R.string.cardboard_disclaimer);

        // Uses addFeatureResolver rather than an override, so this adds to any resolvers already
        // registered.
        YCUrlResolver.get().addFeatureResolver(com.belravel.vrplayer.config.Config.getURLResolver(featureKey));
    }

}
