/*
 * Resolves a YCUrl to an Intent for IGotItActivity only when the IGI consent status is true;
 * otherwise it shows the consent pop-up and returns null, and getFeatures names I_GOT_IT_EVENTS as
 * its feature.
 */
package com.belravel.integrations.igi;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.consents.YCConsentManager;
import com.belravel.common.android.integrations.IntegrationYCUrlResolver;
import com.belravel.common.android.util.YCUrl;

public class IGotItResolver extends IntegrationYCUrlResolver
{
    @Override
    public Intent resolve(YCUrl url, Context context)
    {
        if (YCConsentManager.getInstance(context).getIGIConsentStatus()) {
            return new Intent(context, IGotItActivity.class);
        } else {
            YCConsentManager.getInstance(context).showPopUp(context);
            return null;
        }
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"I_GOT_IT_EVENTS"};
    }
}
