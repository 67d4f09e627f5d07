/*
 * Robolectric tests of how the marketplace integration is entered. A feature URL resolves through
 * YCUrlResolver to IGotItActivity, which passes the user on to IGIMainActivity. A guest is passed
 * on at once; a signed-in user is passed on after a linked profile arrives. setUp rebuilds shared
 * state in a fixed order: the StubServer, the resolver with IGotItResolver registered, the consent
 * flags, then a fresh initialization of the IGotItIntegration singleton, which it waits for.
 * tearDown signs out of both the app and IGIManager, so each test starts as a guest.
 */
package com.belravel.integrations.igi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.belravel.common.android.consents.YCConsentManager;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nfl.chiefs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import quadatro.MarketplaceTest;
import quadatro.activities.IGIMainActivity;
import quadatro.model.IGIManager;
import stubserver.StubServer;

/** The marketplace's entry: the feature link, consent, and the hand-over to IGIMainActivity. */
@RunWith(RobolectricTestRunner.class)
public class IGotItEntryTest {
    private Application app;

    @Before
    public void setUp() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // What the app does at start: the resolver with its integrations, and the SDK's set-up.
        YCUrlResolver.init(Activity.class, Activity.class);
        YCUrlResolver.get().addIntegrationResolver(new IGotItResolver());
        // Only the second consent flag is set here. withoutConsentTheLinkAsksForItAndOpensNothing
        // clears all three flags, and the feature link then resolves to null.
        YCConsentManager.getInstance(app).setConsents(false, true, false, app);
        // The flag is reset before initialize, so the await below waits for this run's
        // initialization and is not satisfied by a value left over from an earlier test.
        IGotItIntegration.INSTANCE.setInitialized(false);
        IGotItIntegration.INSTANCE.initialize(app.getString(R.string.i_got_it_api_key), app.getString(R.string.i_got_it_sub_domain), app);
        MarketplaceTest.await(IGotItIntegration.INSTANCE::getInitialized);
    }

    @After
    public void tearDown() {
        YinzThirdPartyIntegrationManager.setLoginStatus(false, null);
        IGIManager.getInstance().logOut();
    }

    private Intent openFeature() {
        // DO_NOT_LAUNCH makes the resolver return the Intent instead of starting it, so tests can
        // inspect it or build the activity from it. The result is null when consent is missing.
        return YCUrlResolver.get().intentForUrl("yc://feature/I_GOT_IT_EVENTS", app, URLResolver.LaunchType.DO_NOT_LAUNCH);
    }

    @Test
    public void featureLinkOpensTheMarketplaceForAGuest() {
        Intent entry = openFeature();
        assertEquals(IGotItActivity.class.getName(), entry.getComponent().getClassName());
        // setup() drives IGotItActivity to resumed. For a guest, the activity queues the start of
        // IGIMainActivity and finishes itself during those callbacks.
        IGotItActivity activity = Robolectric.buildActivity(IGotItActivity.class, entry).setup().get();
        assertEquals(IGIMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedInFanGetsAMarketplaceSession() {
        YinzThirdPartyIntegrationManager.setLoginStatus(true, "ticket");
        IGotItActivity activity = Robolectric.buildActivity(IGotItActivity.class, openFeature()).setup().get();
        // The app's account answers the profile request with the fan's linked profile.
        HashMap<String, String> profile = new HashMap<>();
        profile.put("first_name", "Pat");
        profile.put("last_name", "Fan");
        profile.put("email", "fan@example.com");
        // The arguments follow the YCThirdPartyIntegrationListener order: success, linked,
        // segment, profile map. The email in the map is what IGIManager's current user must end up
        // holding.
        IGotItIntegration.INSTANCE.linkedProfileAvailable(true, true, "COMBINED", profile);
        // The hand-over is asynchronous, so the test waits until a start is queued. peek leaves
        // that start in place for the get on the next line.
        MarketplaceTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(IGIMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("fan@example.com", IGIManager.getInstance().currentUser.email);
    }

    @Test
    public void withoutConsentTheLinkAsksForItAndOpensNothing() {
        YCConsentManager.getInstance(app).setConsents(false, false, false, app);
        assertNull(openFeature());
    }
}
