package com.belravel.nba.mobile.util.urlresolver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.integrations.IntegrationYCUrlResolver;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links go to the resolver of their feature; a deferring resolver hands over to the feature's integration. */
@RunWith(RobolectricTestRunner.class)
public class YCUrlResolverTest {

    private Activity activity;

    @Before
    public void setUp() {
        YCUrlResolver.init(Activity.class, Activity.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void featureLinkOpensItsResolversScreen() {
        Intent intent = YCUrlResolver.get().resolveUrl("yc://feature/GAME_STATS?id=401&title=Box%20Score", activity);
        assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("401", intent.getStringExtra("YinzMenuActivity id param"));
        assertEquals("Box Score", intent.getStringExtra("YinzMenuActivity title param"));
        assertSame("the screen is started", intent, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void webLinkOpensTheWebScreenAndUnknownFeatureNothing() {
        Intent web = YCUrlResolver.get().intentForUrl("https://tickets.example/game", activity, URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://tickets.example/game", web.getStringExtra("YinzMenuActivity url param"));
        assertNull("DO_NOT_LAUNCH starts nothing", shadowOf(activity).getNextStartedActivity());

        assertFalse(YCUrlResolver.get().isYCUrlSupported(new YCUrl("yc://feature/NOT_THERE")));
        assertNull(YCUrlResolver.get().resolveUrl("yc://feature/NOT_THERE", activity));
        assertFalse(YCUrlResolver.get().isYCUrlSupported(new YCUrl("")));
    }

    @Test
    public void toastActionShowsItsTitle() {
        assertTrue(YCUrlResolver.get().isYCUrlSupported(new YCUrl("yc://action/TOAST?title=Thanks")));
        assertNull(YCUrlResolver.get().resolveUrl(new YCUrl("yc://action/TOAST?title=Thanks"), activity));
        assertEquals("Thanks", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void featureResolversKeepTheFirstUnlessOverriddenAndDeferToIntegrations() {
        YCUrlResolver resolver = YCUrlResolver.get();
        resolver.addFeatureResolver(new Fixed("PROMO", "first"));
        resolver.addFeatureResolver(new Fixed("PROMO", "second"));
        assertEquals("first", resolver.resolveUrl("yc://feature/PROMO", activity).getAction());
        resolver.addOrOverrideFeatureResolver(new Fixed("PROMO", "third"));
        assertEquals("third", resolver.resolveUrl("yc://feature/PROMO", activity).getAction());

        resolver.addOrOverrideFeatureResolver(new Fixed("PROMO", AbstractYcUrlResolver.DeferExternalIntentAction));
        assertNull("no integration takes it", resolver.intentForUrl("yc://feature/PROMO", activity, URLResolver.LaunchType.DO_NOT_LAUNCH));
        resolver.addIntegrationResolver(new Integration("PROMO"));
        assertEquals("integration", resolver.intentForUrl("yc://feature/PROMO", activity, URLResolver.LaunchType.DO_NOT_LAUNCH).getAction());
    }

    private static class Fixed extends AbstractYcUrlResolver {
        private final String feature;
        private final String action;

        Fixed(String feature, String action) {
            this.feature = feature;
            this.action = action;
        }

        @Override
        public String[] getFeatures() {
            return new String[]{feature};
        }

        @Override
        public Intent resolve(YCUrl url, Context context) {
            return new Intent(action);
        }
    }

    private static class Integration extends IntegrationYCUrlResolver {
        private final String feature;

        Integration(String feature) {
            this.feature = feature;
        }

        @Override
        public String[] getFeatures() {
            return new String[]{feature};
        }

        @Override
        public Intent resolve(YCUrl url, Context context) {
            return new Intent("integration");
        }
    }
}
