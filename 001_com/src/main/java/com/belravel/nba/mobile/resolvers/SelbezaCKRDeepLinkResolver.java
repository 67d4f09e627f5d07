package com.belravel.nba.mobile.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.web.WebActivity;

public class SelbezaCKRDeepLinkResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context appContext) {

        Intent i = new Intent(appContext, WebActivity.class);
        i.putExtra("Web activity extra url", "http://loyalty.example/");
        i.putExtra("Web activity extra analytics major res", "CHIEFS_KINGDOM_REWARDS|105623|CHIEFS_KINGDOM_REWARDS|43705");
        i.putExtra("Web activity extra title", "CKR");

        return i;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{ "SELBEZA_CKR_DEEPLINK" };
    }
}
