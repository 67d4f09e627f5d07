/*
 * Exercises BelravelAccountManager against the StubServer's /sso endpoints: signing in, reading
 * the profile back, linking and unlinking accounts, and answering requests that other integrations
 * post on RxBus. setUp points the static YC_AUTH_BASE_URL at the stub before any manager call, so
 * the manager's requests go there. tearDown clears the shared login status. Bus-driven answers
 * arrive through the main looper, so awaitAnswers idles it while polling.
 */
package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.belravel.common.android.bus.events.GetYCLoginIntent;
import com.belravel.common.android.bus.events.GetYCProfileForSegment;
import com.belravel.common.android.interfaces.YCThirdPartyIntegrationListener;
import com.belravel.common.android.thirdparty.AuthenticationType;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.mobile.accounts.api.LinkAccountMethod;
import com.belravel.nba.mobile.accounts.api.UnlinkAccountMethod;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.infogate.AuthInfoGateLandingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BelravelAccountManagerTest {

    @Before
    public void setUp() {
        BelravelAccountManager.YC_AUTH_BASE_URL = StubServer.start().baseUrl() + "/sso";
    }

    @After
    public void tearDown() {
        YinzThirdPartyIntegrationManager.setLoginStatus(false, null);
    }

    @Test
    public void unknownTicketKeepsTheStoredProfile() {
        // Signing in stores both a ticket and the profile. The next statement overwrites only the
        // ticket in the belravel_account preferences.
        BelravelAccountManager.signIn("casey@example.com", "redfriday");
        // a ticket the server never issued
        RuntimeEnvironment.getApplication().getSharedPreferences("belravel_account", Context.MODE_PRIVATE)
                .edit().putString("access_ticket", "not-a-ticket").commit();

        // With the overwritten ticket, the server lookup yields null, yet the first name read from
        // the stored profile survives.
        assertNull(BelravelAccountManager.loadUserProfile());
        assertEquals("Casey", BelravelAccountManager.getUserFirstName());
    }

    @Test
    public void linkedAccountsAreSentUnderTheirOwnNode() {
        BelravelAccountManager.signIn("jordan@example.com", "arrowhead");
        AccountCredentials creds = new AccountCredentials();
        creds.accountType = AuthenticationType.ONESPORT;
        creds.accountId = "jordan";
        creds.accountPass = "secret";

        // Linking as ONESPORT must return HTTP 200, and the refreshed profile then lists that type
        // under linked_accounts.
        assertEquals(200, new LinkAccountMethod(creds).execute().getSSOResponse().getHttpResponseCode());
        assertEquals("ONESPORT", BelravelAccountManager.loadUserProfile().getValue("linked_accounts"));

        assertEquals(200, new UnlinkAccountMethod(AuthenticationType.ONESPORT).execute().getSSOResponse().getHttpResponseCode());
        // A second unlink of the same type finds no link and gets 404. Afterwards linked_accounts
        // reads as an empty string rather than still holding ONESPORT.
        assertEquals(404, new UnlinkAccountMethod(AuthenticationType.ONESPORT).execute().getSSOResponse().getHttpResponseCode());
        assertEquals("", BelravelAccountManager.loadUserProfile().getValue("linked_accounts"));
    }

    @Test
    public void profileRequestsOfIntegrationsGetTheUsersProfile() throws InterruptedException {
        // Called before any post, so the manager is subscribed to the bus events that follow.
        BelravelAccountManager.init();
        List<Object[]> answers = new ArrayList<>();
        // Each answer is recorded as success, linked and profile map, in that order. The segment
        // argument is not kept.
        YCThirdPartyIntegrationListener listener = (success, linked, segment, profileMap) -> answers.add(new Object[]{success, linked, profileMap});
        BelravelAccountManager.signIn("jordan@example.com", "arrowhead");

        // The NFLID segment is expected back as linked, with the profile's id in the map. The
        // SELBEZA request below succeeds but comes back not linked.
        RxBus.getInstance().post(new GetYCProfileForSegment("NFLID", true, listener));
        awaitAnswers(answers, 1);
        assertEquals(true, answers.get(0)[1]);
        assertEquals("nfl-77001", ((HashMap<?, ?>) answers.get(0)[2]).get("id"));

        RxBus.getInstance().post(new GetYCProfileForSegment("SELBEZA", true, listener));
        awaitAnswers(answers, 2);
        assertEquals(true, answers.get(1)[0]);
        assertEquals(false, answers.get(1)[1]);
    }

    @Test
    public void aSignInRequestOpensTheSignInScreenOnlyWhenSignedOut() {
        BelravelAccountManager.init();
        Application app = RuntimeEnvironment.getApplication();

        // While signed out, a login request starts AuthInfoGateLandingActivity from the
        // application context.
        RxBus.getInstance().post(new GetYCLoginIntent(app, "SELBEZA", null, false, null, false));
        assertEquals(AuthInfoGateLandingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        BelravelAccountManager.signIn("jordan@example.com", "arrowhead");
        RxBus.getInstance().post(new GetYCLoginIntent(app, "SELBEZA", null, false, null, false));
        // While signed in, the same request with the last flag false starts nothing. Setting that
        // flag to true brings the sign-in screen up again.
        assertNull(shadowOf(app).getNextStartedActivity());
        RxBus.getInstance().post(new GetYCLoginIntent(app, "SELBEZA", null, false, null, true));
        assertEquals(AuthInfoGateLandingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Polls up to 100 rounds of 50 ms, idling the main looper each time so bus deliveries posted
     * to it can run. It then asserts the exact count, so an extra answer fails as well.
     */
    private static void awaitAnswers(List<Object[]> answers, int count) throws InterruptedException {
        for (int i = 0; i < 100 && answers.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, answers.size());
    }
}
