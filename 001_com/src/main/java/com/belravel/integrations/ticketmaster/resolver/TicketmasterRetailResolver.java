/*
 * Stand-in: the ticketing SDK's screens are not part of this build. The feature resolves to no
 * screen of its own and is handed on to an integration resolver registered for it, if any.
 */
package com.belravel.integrations.ticketmaster.resolver;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/** The TM_RETAIL feature: ticket purchase. */
public class TicketmasterRetailResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"TM_RETAIL"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        return getDeferToIntegrationIntent();
    }
}
