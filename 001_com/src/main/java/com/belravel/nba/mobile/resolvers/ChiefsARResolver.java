/*
 * Resolves an AR link by writing its query parameters, together with fixed Unity package names,
 * into the package's .v2.playerprefs preferences file. It then returns an intent for
 * PermissionGateActivity.
 */
package com.belravel.nba.mobile.resolvers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nflkcar.PermissionGateActivity;

public class ChiefsARResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context appContext) {

        int sceneId = 0;
        String facepaintUrl = "https://assets.example/unity/UnityAssetBundles/";
        String appId = "";
        // Parameters are read in order, and one shared catch swallows any failure. A missing or
        // non-numeric scene_id therefore leaves sceneId at 0, while the facepaint_url and app_id
        // already read are kept; appId is whatever getQueryParameter returned.
        try {
            String facepaintParam = ycUrl.getQueryParameter("facepaint_url");
            if (facepaintParam != null) {
                facepaintUrl = facepaintParam;
            }
            appId = ycUrl.getQueryParameter("app_id");
            sceneId = Integer.parseInt(ycUrl.getQueryParameter("scene_id"));

        } catch (Exception e) {
        }

        SharedPreferences prefs = appContext
                .getSharedPreferences(appContext.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor writePrefs = prefs.edit();

        writePrefs.putInt("scene_id", sceneId);//Change Scene Id
        writePrefs.putString("facepaint_url", facepaintUrl);//Change Facepaint_bundle_url
        writePrefs.putString("unity_analytics_package", "com.belravel.analytics.ARNativeAnalyticsService");//Unity Analytics Package
        writePrefs.putString("unity_dispatcher_package", "com.unity3d.player.UnityDispatcherActivity");//Unity Dispatcher Package (Activity Name)
        writePrefs.putString("app_id", appId);
		writePrefs.putString("analyticsDebug", "true");
        // commit writes synchronously, so the values are stored before the returned intent can
        // start the next activity.
        writePrefs.commit();

        return new Intent(appContext, PermissionGateActivity.class);
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"YC_UNITY"};
    }
}
