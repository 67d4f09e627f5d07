/*
 * Builds the Intent for the pre-purchase launcher screen from an app link. It copies the default
 * extras, then adds the optional attraction and venue ids as string extras. An Intent is returned
 * even when both ids are absent.
 */
package com.belravel.integrations.ticketmaster.resolver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.integrations.ticketmaster.activity.TicketmasterPreRetailLauncherActivity;

/**
 * TICKETMASTER_PRE_RETAIL?attractionId=&venueId=: the events of the team (or the given
 * attraction or venue) before purchase.
 */
public class TicketmasterPreRetailResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"TICKETMASTER_PRE_RETAIL"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, TicketmasterPreRetailLauncherActivity.class);
        addDefaultIntentExtras(intent, ycUrl);
        // Empty and absent parameters are treated alike, so "attractionId=" with no value adds no
        // extra.
        if (!TextUtils.isEmpty(ycUrl.getQueryParameter("attractionId"))) {
            intent.putExtra("TM IGNITE attraction id", ycUrl.getQueryParameter("attractionId"));
        }
        if (!TextUtils.isEmpty(ycUrl.getQueryParameter("venueId"))) {
            intent.putExtra("TM IGNITE venue id", ycUrl.getQueryParameter("venueId"));
        }
        return intent;
    }
}
