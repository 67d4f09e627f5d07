/*
 * Turns a parsed YCUrl into an Intent for FanMakerActivity when the FanMaker consent status is
 * true, and getFeatures reports FAN_MAKER as its one feature key.
 */
package com.belravel.fanmaker;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.consents.YCConsentManager;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

public class FanMakerResolver extends AbstractYcUrlResolver
{

    @Override
    public Intent resolve(YCUrl url, Context context)
    {
        //resolves the given URL instance to an Activity
        parseYCUrl(url);
        if (YCConsentManager.getInstance(context).getFanMakerConsentStatus()) {
            Intent intent = new Intent(context, FanMakerActivity.class);
            addDefaultIntentExtras(intent, url);
            return intent;
        } else {
            // Without consent no Intent is built, so null is returned after the consent pop-up is
            // shown.
            YCConsentManager.getInstance(context).showPopUp(context);
            return null;
        }
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"FAN_MAKER"};
    }
}
