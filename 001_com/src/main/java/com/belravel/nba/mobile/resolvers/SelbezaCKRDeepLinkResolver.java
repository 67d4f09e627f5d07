/*
 * Resolves the SELBEZA_CKR_DEEPLINK feature to WebActivity and ignores the link's parameters. The
 * page is loaded from the selbeza_ckr_url string resource, with a fixed title and a fixed major
 * resource value passed as extras.
 */
package com.belravel.nba.mobile.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.web.WebActivity;
import com.belravel.nfl.chiefs.R;

public class SelbezaCKRDeepLinkResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context appContext) {

        Intent i = new Intent(appContext, WebActivity.class);
        i.putExtra("YinzMenuActivity url param", appContext.getString(R.string.selbeza_ckr_url));
        i.putExtra("YinzMenuActivity major res param", "CHIEFS_KINGDOM_REWARDS|105623|CHIEFS_KINGDOM_REWARDS|43705");
        i.putExtra("YinzMenuActivity title param", "CKR");

        return i;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{ "SELBEZA_CKR_DEEPLINK" };
    }
}
