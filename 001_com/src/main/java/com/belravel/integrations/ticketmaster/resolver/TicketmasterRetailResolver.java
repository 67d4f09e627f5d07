package com.belravel.integrations.ticketmaster.resolver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.web.WebActivity;

/**
 * TICKETMASTER_RETAIL?url=: buying tickets. The ticketing SDK's account screens are not part of this build, so the
 * link's ticketing page opens in the web screen; without a url nothing opens.
 */
public class TicketmasterRetailResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"TICKETMASTER_RETAIL"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        if (TextUtils.isEmpty(url)) return null;
        Intent intent = new Intent(context, WebActivity.class);
        addDefaultIntentExtras(intent, ycUrl);
        return intent;
    }
}
