/*
 * Static settings for the VR video player: screen title, disclaimer resource, colours, and a
 * single cached URL resolver. The resolver turns a YCUrl into an Intent for CardboardActivity,
 * copying title, description, video URL and a live flag from the URL's query parameters into
 * extras.
 */
package com.belravel.vrplayer.config;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.integrations.IntegrationYCUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.vrplayer.CardboardActivity;
import com.belravel.vrplayer.R;

public class Config {

    public static IntegrationYCUrlResolver urlResolver;

    public static int disclaimerString = R.string.disclaimer;
    public static String activityTitle = "VR Video";

    public static int primaryColor;
    public static int secondaryColor;

    /**
     * The resolver is created once and cached, so the feature name only counts on the first call;
     * for example, getURLResolver("A") then getURLResolver("B") both return the resolver for "A".
     */
    public static IntegrationYCUrlResolver getURLResolver(String feature) {
        if(null == urlResolver)
            urlResolver = new CardboardURLResolver(feature);

        return urlResolver;
    }

    public static IntegrationYCUrlResolver getURLResolver() {
        return getURLResolver("CARDBOARD_PLAYER");
    }

    public static int defaultTitle = -1;
    public static int defaultDescription = -1;

    static class CardboardURLResolver extends IntegrationYCUrlResolver {

        public CardboardURLResolver(String featureName) {
            // featureName is static, so it is shared by every CardboardURLResolver instance and
            // each construction overwrites it.
            CardboardURLResolver.featureName = featureName;
        }

        private static String featureName;

        @Override
        public String[] getFeatures() {
            return new String[]{ featureName };
        }

        @Override
        public Intent resolve(YCUrl ycUrl, Context context) {
            Intent intent = new Intent(context, CardboardActivity.class);
            if(!"".equals(ycUrl.getQueryParameter("title")))
                intent.putExtra(CardboardActivity.EXTRA_TITLE, ycUrl.getQueryParameter("title"));

            if(!"".equals(ycUrl.getQueryParameter("description")))
                intent.putExtra(CardboardActivity.EXTRA_DESCRIPTION, ycUrl.getQueryParameter("description"));

            if(!"".equals(ycUrl.getQueryParameter("url")))
                intent.putExtra(CardboardActivity.EXTRA_VIDEO_URL, ycUrl.getQueryParameter("url"));

            // parseBoolean gives true only for "true" in any case; "1" or "yes" put false in the
            // extra.
            if(!TextUtils.isEmpty(ycUrl.getQueryParameter("isLive")))
                intent.putExtra(CardboardActivity.EXTRA_IS_LIVE, Boolean.parseBoolean(ycUrl.getQueryParameter("isLive")));

            return intent;
        }

        @Override
        public String getFeature() {
            return featureName;
        }
    }


    public static void setActivityTitle(String string){
        activityTitle = string;
    }

    public static void setDisclaimerString(int disclaimer) {
        disclaimerString = disclaimer;
    }

    public static void setPrimaryColor(int color){
        primaryColor = color;
    }

    public static void setSecondaryColor(int color){
        secondaryColor = color;
    }

}
