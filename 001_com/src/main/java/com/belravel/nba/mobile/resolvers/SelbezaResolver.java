/*
 * Resolves SELBEZA links. First parseYCUrl fills the inherited url field, then the SSO rules for
 * the SELBEZA feature decide the destination. A feature that needs SSO and is not yet
 * authenticated gets BelravelAccountManager's landing page intent, which receives the original
 * link; otherwise SelbezaLauncherActivity opens with the parsed url.
 */
package com.belravel.nba.mobile.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.activities.SelbezaLauncherActivity;

public class SelbezaResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context appContext) {


        // Unpack data

        this.parseYCUrl(ycUrl);

        // Check if SSO protected
        SSOConfigData.SSOFeatureType featureType = SSOConfigData.SSOFeatureType.fromString("SELBEZA");
        DLog.v("SSO", "Found feature id for " + "SELBEZA" + " : feature type found: " + featureType);

        boolean isSSOFeature = BelravelAccountManager.isSSOFeature(featureType);
        boolean isSSOFeatureAuthenticated = BelravelAccountManager.isFeatureAuthenticated(featureType);

        // Both checks must hold to force the landing page; a non-SSO feature opens directly
        // whether or not the user is signed in.
        if (isSSOFeature && !isSSOFeatureAuthenticated) {
            return BelravelAccountManager.initLandingPage(appContext, featureType, ycUrl, false);
        } else {

            Intent i = new Intent(appContext, SelbezaLauncherActivity.class);
            // url is set by parseYCUrl at the top of resolve, so that call must come first.
            i.putExtra("Selbeza url", this.url);
            return i;
        }

    }

    @Override
    public String[] getFeatures() {
        return new String[]{ "SELBEZA" };
    }
}
