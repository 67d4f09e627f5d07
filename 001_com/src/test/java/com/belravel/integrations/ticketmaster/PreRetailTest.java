/*
 * Checks that TicketmasterPreRetailLauncherActivity ends up loading a WebView. First
 * TMConfigManager is initialized from the app's config URL and TM_CONFIG resources. The loaded URL
 * must be the pre-purchase base URL from resources followed by an attraction path. The WebView
 * appears asynchronously, so the test polls the view tree and idles the main looper between sleeps
 * until one is found.
 */
package com.belravel.integrations.ticketmaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.belravel.integrations.ticketmaster.activity.TicketmasterPreRetailLauncherActivity;
import com.belravel.nfl.chiefs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PreRetailTest {

    @Test
    public void thePrePurchasePageOfTheTeamsAttractionLoadsFromTheSetting() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TMConfigManager.init(app.getString(R.string.config_base_url), app.getString(R.string.TM_CONFIG), 0xFF000000, "");
        TicketmasterPreRetailLauncherActivity activity =
                Robolectric.buildActivity(TicketmasterPreRetailLauncherActivity.class).setup().get();
        WebView page = null;
        // Up to 200 rounds of 50 ms, about ten seconds. If no WebView appears, page stays null and
        // the test fails at the URL lookup below.
        for (int i = 0; i < 200 && page == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            page = findWebView(activity.findViewById(android.R.id.content));
        }

        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(app.getString(R.string.tm_prepurchase_url) + "/attraction/K8vZ9171o0V", url);
    }

    /**
     * Depth-first search of the view tree. It returns the first WebView reached, or null when none
     * is attached under the given view.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
