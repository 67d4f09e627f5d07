/*
 * Resolves the FAN_MAKER feature to a plain intent for FanMakerActivity, ignoring the link's
 * parameters.
 */
package com.belravel.nba.mobile.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.activities.FanMakerActivity;

public class FanMakerResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context appContext) {

        Intent intent = new Intent(appContext, FanMakerActivity.class);
        return intent;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{ "FAN_MAKER" };
    }
}
