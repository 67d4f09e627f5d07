/*
 * Holds one process-wide resolver, created by init and read through get, that maps feature names
 * to resolvers in two tables. intentForUrl sorts a link into action, feature, web or other.
 * Feature links go through intentForFeature, which asks the feature table first and, when that
 * resolver defers, the integration table. isYCUrlSupported makes the same split to answer without
 * building anything. The Intent that is built is started unless the caller asks not to launch, and
 * is returned either way.
 */
package com.belravel.nba.mobile.util.urlresolver;

import com.belravel.nba.mobile.home.CardListActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.belravel.common.android.integrations.IntegrationYCUrlResolver;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.resolvers.ChiefsARResolver;
import com.belravel.nba.mobile.resolvers.SelbezaCKRDeepLinkResolver;
import com.belravel.nba.mobile.resolvers.SelbezaResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.VideoOnDemandResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.LinkedHashMap;

/**
 * The app's URL resolver. An app link yc://feature/NAME?... goes to the resolver registered for
 * feature NAME, which builds the screen's Intent; a resolver may return null (nothing opens, e.g.
 * without consent) or defer to the integration resolver of the feature. yc://action/TOAST shows
 * its title. Web links open WebActivity, other links the system's viewer.
 */
public class YCUrlResolver extends URLResolver {

    public static final String FEATURE_HOME = "HOME";
    public static final String FEATURE_GAME_STATS = "GAME_STATS";
    public static final String FEATURE_CARDS = "CARDS";
    public static final String FEATURE_MEDIA = "MEDIA";

    /**
     * Null until init runs, so get returns null before then; a second init replaces it with fresh
     * tables.
     */
    private static YCUrlResolver instance;

    private final Class<?> homeActivityClass;
    private final Class<?> boxScoreActivityClass;
    /**
     * Keyed by feature name; one resolver may sit under several keys.
     */
    private final LinkedHashMap<String, AbstractYcUrlResolver> featureResolvers = new LinkedHashMap<>();
    private final LinkedHashMap<String, IntegrationYCUrlResolver> integrationResolvers = new LinkedHashMap<>();

    private YCUrlResolver(Class<?> homeActivityClass, Class<?> boxScoreActivityClass) {
        this.homeActivityClass = homeActivityClass;
        this.boxScoreActivityClass = boxScoreActivityClass;
    }

    /** Creates the resolver with the app's built-in features; features added later come on top. */
    public static void init(Class homeActivityClass, Class boxScoreActivityClass) {
        // Registration order matters: addFeatureResolver keeps the first resolver for a name, so
        // these built-in entries stay unless addOrOverrideFeatureResolver replaces them.
        YCUrlResolver resolver = new YCUrlResolver(homeActivityClass, boxScoreActivityClass);
        resolver.addFeatureResolver(new ActivityResolver(FEATURE_HOME, homeActivityClass));
        resolver.addFeatureResolver(new ActivityResolver(FEATURE_GAME_STATS, boxScoreActivityClass));
        resolver.addFeatureResolver(new SelbezaCKRDeepLinkResolver());
        resolver.addFeatureResolver(new ChiefsARResolver());
        resolver.addFeatureResolver(new SelbezaResolver());
        resolver.addFeatureResolver(new CardsResolver());
        resolver.addFeatureResolver(new VideoOnDemandResolver());
        resolver.addFeatureResolver(new ActivityResolver(FEATURE_MEDIA, MediaActivity.class));
        instance = resolver;
    }

    public static YCUrlResolver get() {
        return instance;
    }

    public Class<?> getHomeActivityClass() {
        return homeActivityClass;
    }

    public Class<?> getBoxScoreActivityClass() {
        return boxScoreActivityClass;
    }

    /** Registers the resolver for its features that have none yet. */
    public void addFeatureResolver(AbstractYcUrlResolver resolver) {
        // A feature that is already taken is skipped, so a resolver can end up serving only some
        // of its names.
        for (String feature : resolver.getFeatures()) {
            if (!featureResolvers.containsKey(feature)) featureResolvers.put(feature, resolver);
        }
    }

    /** Registers the resolver for its features, replacing any there. */
    public void addOrOverrideFeatureResolver(AbstractYcUrlResolver resolver) {
        for (String feature : resolver.getFeatures()) {
            featureResolvers.put(feature, resolver);
        }
    }

    /** Registers an integration's resolver; it takes its feature's links that no feature resolver takes or that one defers. */
    public void addIntegrationResolver(IntegrationYCUrlResolver resolver) {
        for (String feature : resolver.getFeatures()) {
            // A later integration for the same feature replaces the earlier one.
            integrationResolvers.put(feature, resolver);
        }
    }

    public AbstractYcUrlResolver getResolverForFeature(String feature) {
        // The feature table wins; the integration table only answers for names that the feature
        // table lacks, and null means neither table has the name.
        AbstractYcUrlResolver resolver = featureResolvers.get(feature);
        return resolver != null ? resolver : integrationResolvers.get(feature);
    }

    @Override
    public boolean isYCUrlSupported(YCUrl ycUrl) {
        if (ycUrl == null) return false;
        if (ycUrl.isYCLink()) {
            if ("action".equalsIgnoreCase(ycUrl.getHost())) return "TOAST".equals(ycUrl.getFirstPathSegment());
            return getResolverForFeature(ycUrl.getFirstPathSegment()) != null;
        }
        return isWebLink(ycUrl.toStringUrl());
    }

    @Override
    public Intent intentForUrl(String url, Context context, LaunchType launchType) {
        // An empty URL or a null context gives null and launches nothing.
        if (TextUtils.isEmpty(url) || context == null) return null;
        YCUrl ycUrl = new YCUrl(url);
        Intent intent;
        if (ycUrl.isYCLink()) {
            if ("action".equalsIgnoreCase(ycUrl.getHost())) {
                // Actions run at once and never produce an Intent, even with DO_NOT_LAUNCH.
                performAction(ycUrl, context);
                return null;
            }
            intent = intentForFeature(ycUrl, context);
        } else if (isWebLink(url)) {
            intent = new Intent(context, WebActivity.class);
            intent.putExtra(YinzMenuActivity.EXTRA_URL, url);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        if (intent != null && launchType != LaunchType.DO_NOT_LAUNCH) {
            // Starting an activity from a context that is not an Activity, such as the application
            // context, needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return intent;
    }

    private Intent intentForFeature(YCUrl ycUrl, Context context) {
        String feature = ycUrl.getFirstPathSegment();
        AbstractYcUrlResolver resolver = getResolverForFeature(feature);
        if (resolver == null) {
            DLog.v("YCUrlResolver", "no resolver for feature " + feature);
            return null;
        }
        Intent intent = resolver.resolve(ycUrl, context);
        // A deferring resolver hands the link to the integration registered under the same name,
        // which then resolves it. With no such integration, or when that integration is the
        // deferring resolver itself, the link opens nothing.
        if (intent != null && AbstractYcUrlResolver.DeferExternalIntentAction.equals(intent.getAction())) {
            IntegrationYCUrlResolver integration = integrationResolvers.get(feature);
            intent = integration == null || integration == resolver ? null : integration.resolve(ycUrl, context);
        }
        return intent;
    }

    private static void performAction(YCUrl ycUrl, Context context) {
        // Only TOAST is handled; any other action name is ignored without a message.
        if ("TOAST".equals(ycUrl.getFirstPathSegment())) {
            Toast.makeText(context, ycUrl.getQueryParameter("title"), Toast.LENGTH_LONG).show();
        }
    }

    private static boolean isWebLink(String url) {
        String lower = url == null ? "" : url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** A feature that opens one screen with the link's common parameters. */
    static class ActivityResolver extends AbstractYcUrlResolver {
        private final String feature;
        private final Class<?> activityClass;

        ActivityResolver(String feature, Class<?> activityClass) {
            this.feature = feature;
            this.activityClass = activityClass;
        }

        @Override
        public String[] getFeatures() {
            return new String[]{feature};
        }

        @Override
        public Intent resolve(YCUrl ycUrl, Context context) {
            // The link is parsed before the base class adds its default extras from it to the new
            // Intent.
            parseYCUrl(ycUrl);
            Intent intent = new Intent(context, activityClass);
            addDefaultIntentExtras(intent, ycUrl);
            return intent;
        }
    }

    /** CARDS: a page of cards, yc://feature/CARDS?path=...&title=... */
    static class CardsResolver extends AbstractYcUrlResolver {
        @Override
        public String[] getFeatures() {
            return new String[]{FEATURE_CARDS};
        }

        @Override
        public Intent resolve(YCUrl ycUrl, Context context) {
            // Building the Intent is left wholly to CardListActivity.buildIntent.
            return CardListActivity.buildIntent(context, ycUrl);
        }
    }
}
