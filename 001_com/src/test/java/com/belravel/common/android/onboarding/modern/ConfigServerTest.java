/*
 * Reads configuration documents from the stub server, which is started once for the class, at the
 * application's config_base_url. The onboarding and ticketing configs load in the background and
 * publish through getValue(), so await polls until the value is non-null. The third test fetches a
 * config that does not exist and checks how the 404 and the server's error text reach Connection.
 */
package com.belravel.common.android.onboarding.modern;

import android.app.Application;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.integrations.ticketmaster.TMConfigManager;
import com.belravel.integrations.ticketmaster.data.TMConfiguration;
import com.belravel.nfl.chiefs.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Supplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start-up fetches its configurations from the config server (config_base_url). */
@RunWith(RobolectricTestRunner.class)
public class ConfigServerTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * Polls up to 200 times with 50 ms pauses, about 10 seconds in all. Each round idles the main
     * looper so posted results get delivered. If the value never arrives it returns null, and the
     * caller's assertNotNull then fails.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200 && value.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return value.get();
    }

    @Test
    public void onboardingConfigIsFetchedAndParsed() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ModernOnboardingManager.init(app, app.getString(R.string.config_base_url));
        ModernOnboardingManager manager = await(() -> ModernOnboardingManager.getInstance().getValue());

        assertNotNull(manager);
        assertEquals(2, manager.getTotalPages());
        assertEquals("Welcome to Chiefs", manager.getFirstPage().getTitle());
        assertEquals(Orientation.VERTICAL, manager.getFirstPage().getButtonOrientation());
        assertEquals("notifications", manager.getFirstPage().getButtons().get(0).getTargetPageId());
        assertNotNull(manager.getPrimaryStyle());
        assertTrue(manager.hasOnBoardingPagesToShow());
        assertTrue(manager.hasPage(OnboardingPage.PageActionType.PUSH));
        assertFalse(manager.hasPage(OnboardingPage.PageActionType.LOCATION));
    }

    @Test
    public void ticketingConfigIsFetchedWithItsBrandingColor() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The asserted branding color 0xFFC8102E differs from the 0xFF000000 passed here, so the
        // check shows the color is read from the fetched config.
        TMConfigManager.init(app.getString(R.string.config_base_url), app.getString(R.string.TM_CONFIG), 0xFF000000, "");
        TMConfiguration config = await(() -> TMConfigManager.getConfig().getValue());

        assertNotNull(config);
        assertEquals("K8vZ9171o0V", config.getAttractionId());
        assertEquals("android-host-key", config.getHostKeys().getAndroidHostKey());
        assertEquals(0xFFC8102E, config.getBrandingColorInt());
    }

    @Test
    public void unknownConfigGivesTheServersErrorText() {
        Application app = RuntimeEnvironment.getApplication();
        // The call is synchronous, so no await is needed. The 404 status and the error title and
        // message are all checked on the returned Connection.
        Connection conn = ConnectionFactory.getConnectionNoParameters(app.getString(R.string.config_base_url) + "/Config/Nothing");
        assertEquals(404, conn.code);
        assertFalse(conn.successfulResponse());
        assertEquals("Not found", conn.errorTitle);
        assertEquals("There is no configuration Nothing.", conn.errorMessage);
    }
}
