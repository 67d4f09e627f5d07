/*
 * Drives the sign-in landing screen end to end against the stub server. Good credentials should
 * close it with an OK result and store the profile, and a rejected password should keep it open
 * and show the server's alert. setUp points the account manager's auth base URL at the server
 * before it builds the landing intent and the activity, so the screen's requests go there. signIn
 * fills both fields, clicks the button and pumps the main looper until the button is enabled
 * again.
 */
package com.belravel.nba.mobile.infogate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nfl.chiefs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AuthInfoGateLandingActivityTest {

    private Activity activity;

    @Before
    public void setUp() {
        // This must run before the activity is built, so the screen's requests use the stub
        // server's /sso path.
        BelravelAccountManager.YC_AUTH_BASE_URL = StubServer.start().baseUrl() + "/sso";
        Intent intent = BelravelAccountManager.initLandingPage(RuntimeEnvironment.getApplication(),
                SSOConfigData.SSOFeatureType.SELBEZA, new YCUrl("yc://feature/SELBEZA"), true);
        ActivityController<AuthInfoGateLandingActivity> controller = Robolectric.buildActivity(AuthInfoGateLandingActivity.class, intent);
        // setup() runs create, start and resume, so the fields and the button exist when the tests
        // look them up.
        activity = controller.setup().get();
    }

    @Test
    public void signingInClosesTheScreen() {
        signIn("jordan@example.com", "arrowhead");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Jordan", BelravelAccountManager.getUserFirstName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        signIn("jordan@example.com", "wrong");

        assertFalse(activity.isFinishing());
        assertFalse(BelravelAccountManager.isUserAuthenticated());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alert_view).getVisibility());
        assertEquals("The email or password is incorrect.", ((TextView) activity.findViewById(R.id.alert_message)).getText().toString());
        // The button is enabled again after the failure, and that is also what ends the polling in
        // signIn.
        assertTrue(activity.findViewById(R.id.login_button).isEnabled());
    }

    private void signIn(String email, String password) {
        ((EditText) activity.findViewById(R.id.input_email)).setText(email);
        ((EditText) activity.findViewById(R.id.input_passwd)).setText(password);
        View button = activity.findViewById(R.id.login_button);
        button.performClick();
        // The button is expected to stay disabled while the request is in flight. Each round
        // sleeps 25 ms so the background work can progress, then runs whatever it posted to the
        // main looper. This repeats for at most 200 rounds, about five seconds, and ends at once
        // if the button never disables.
        for (int i = 0; i < 200 && !button.isEnabled(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
