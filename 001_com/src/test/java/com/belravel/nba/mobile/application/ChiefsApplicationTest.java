/*
 * Boots the manifest's Application under Robolectric and checks that ChiefsApplication has
 * registered a resolver for each listed feature URL. It also checks that ModernOnboardingManager
 * holds a config value once the start-up fetch completes. The StubServer is started once per class
 * in the @BeforeClass method, and the test then reads state that the application set up itself.
 */
package com.belravel.nba.mobile.application;

import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app boots: the Application of the manifest registers every feature and fetches its onboarding config. */
@RunWith(RobolectricTestRunner.class)
public class ChiefsApplicationTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void bootRegistersTheFeaturesAndFetchesTheOnboardingConfig() throws InterruptedException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ChiefsApplication);
        for (String feature : new String[] {"HOME", "GAME_STATS", "CARDS", "VOD", "SELBEZA", "SELBEZA_CKR_DEEPLINK",
                "YC_UNITY", "FAN_MAKER", "STORIES", "STORY"}) {
            assertTrue(feature, YCUrlResolver.get().isYCUrlSupported(new YCUrl("yc://feature/" + feature)));
        }
        // The onboarding fetch is asynchronous. The loop polls up to 200 times at 50 ms and idles
        // the main looper each round, so the callback that sets the value can run.
        for (int i = 0; i < 200 && ModernOnboardingManager.getInstance().getValue() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("onboarding config fetched at start", ModernOnboardingManager.getInstance().getValue());
    }
}
