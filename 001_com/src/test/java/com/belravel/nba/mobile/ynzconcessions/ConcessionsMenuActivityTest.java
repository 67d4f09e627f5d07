/*
 * Runs the concessions link through the app's resolver into the menu activity and reads what its
 * fragment shows, first signed out and then signed in. It then feeds a push to the app's messaging
 * service and checks the notification that results. menuText builds a fresh activity on each call,
 * so each reading reflects the sign-in state at that moment. signOut resets that state before the
 * signed-in reading and again after it. The stub server is started before any sign-in.
 */
package com.belravel.nba.mobile.ynzconcessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belravel.common.integration.util.URLResolver;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.util.RxBus;
import com.belravel.concessions.ui.ConcessionsMenuFragment;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.events.UserSSOEvent;
import com.belravel.nba.mobile.c2dm.PushMessagingServiceTest;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nfl.chiefs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The concessions integration that the app joins at start: its link opens the SDK's menu in the app's screen, which
 * holds the SSO ticket once the user signs in, and the SDK's own push posts its notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ConcessionsMenuActivityTest {

    /**
     * Resolves the link without launching it and checks that it targets the menu activity. It then
     * builds that activity through its full lifecycle with the resolved intent. The fragment in
     * the SDK's container must be the menu fragment, whose root view is read as a TextView, and
     * its text is returned.
     */
    private static String menuText() {
        Intent intent = YCUrlResolver.get().intentForUrl("yc://feature/CONCESSIONS", RuntimeEnvironment.getApplication(),
                URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(ConcessionsIntegration.ConcessionsMenuActivity.class.getName(), intent.getComponent().getClassName());
        ConcessionsIntegration.ConcessionsMenuActivity activity =
                Robolectric.buildActivity(ConcessionsIntegration.ConcessionsMenuActivity.class, intent).setup().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.com_belravel_concessions_ui_fragment_container);
        assertEquals(ConcessionsMenuFragment.class, shown.getClass());
        return ((TextView) shown.getView()).getText().toString();
    }

    /** An earlier sign-in (of this or another test) ends: the app tells its listeners, the SDK's integration among them. */
    private static void signOut() {
        // Clears the integration manager's login status and then posts a signed-out event on the
        // bus, so both the manager and any bus listener see the sign-out.
        YinzThirdPartyIntegrationManager.setLoginStatus(false, null);
        RxBus.getInstance().post(new UserSSOEvent(false));
    }

    @Test
    public void theLinkOpensTheSdksMenuWithTheSignInAndItsPushPostsANotification() throws Exception {
        StubServer.start();
        signOut();
        // menuText() runs twice here, once for the failure message and once for the check, so two
        // activities are built.
        assertTrue(menuText(), menuText().contains("holds no SSO ticket"));
        BelravelAccountManager.signIn("jordan@example.com", "arrowhead");
        // The finally block signs out even when the signed-in check fails, so the sign-in does not
        // carry into later code.
        try {
            assertTrue(menuText(), menuText().contains("holds your SSO ticket"));
        } finally {
            signOut();
        }

        // The push reaches the messaging service through its test's helper as key/value pairs. The
        // first notification the shadow manager holds is taken as the one it posted.
        PushMessagingServiceTest.push("concessions", "ready", "title", "Order ready", "alert", "Pick up at stand 12");
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Pick up at stand 12", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The small icon must be the app's own push drawable, not one supplied by the SDK.
        assertEquals(R.drawable.app_push, posted.getSmallIcon().getResId());
    }
}
