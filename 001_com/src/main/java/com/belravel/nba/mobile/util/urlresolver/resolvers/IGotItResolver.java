/*
 * Maps the I_GOT_IT_EVENTS feature to an intent that opens IGotItActivity; the incoming url and
 * its parameters are ignored, so every matching link opens the same screen.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.integrations.IntegrationYCUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.igotit.IGotItActivity;

public class IGotItResolver extends IntegrationYCUrlResolver {
    @Override
    public Intent resolve(YCUrl url, Context context) {
        return new Intent(context, IGotItActivity.class);
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"I_GOT_IT_EVENTS"};
    }
}
