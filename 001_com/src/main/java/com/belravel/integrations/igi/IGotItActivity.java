/*
 * Hosts the IGI flow in a menu activity and decides whether to show a push alert, start a user
 * session or forward to IGIMainActivity. A push payload in the launch intent or a new intent goes
 * to handlePushIntent, whose alert may place a fragment on the back stack in the igotit_frag
 * container. Without a payload, a logged-in user triggers a profile request with
 * IGotItIntegration.INSTANCE passed in, and newIGIUserAvailable starts the session. The
 * integration instance holds a MutableContextWrapper around this activity from onCreate until
 * onDestroy replaces it with an empty one.
 */
package com.belravel.integrations.igi;

import android.content.Intent;
import android.content.MutableContextWrapper;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

import quadatro.activities.IGIMainActivity;
import quadatro.fragments.IGIManagerCallback;
import quadatro.model.IGIManager;
import quadatro.support.IGIViewNotificationItemCallback;

import java.util.Date;

import org.json.JSONObject;

public class IGotItActivity extends YinzMenuActivity implements IGotItIntegration.IGIIntegrationListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belravel.integration.igi.R.layout.igotit_activity);
        IGotItIntegration.INSTANCE.setContext(new MutableContextWrapper(this));

        // The intent and its extras are checked for null before isIGIPayload is asked, so a plain
        // launch without extras falls through to the login branch.
        if (getIntent() != null && getIntent().getExtras() != null && IGIManager.getInstance().isIGIPayload(getIntent().getExtras())) {
            handlePushIntent(getIntent().getExtras());
        } else {
            if (YinzThirdPartyIntegrationManager.getLoginStatus()) {
                YinzThirdPartyIntegrationManager.requestYCProfileForSegment(null, YinzThirdPartyIntegrationManager.getLoginStatus(), IGotItIntegration.INSTANCE);
            } else {
                Log.e("IGI","User not logged in.");
                // A guest skips the session step and goes straight to the event list, which also
                // finishes this activity.
                showEvents();
            }
        }
    }

    @Override
    protected void onDestroy() {
        //Remove the contents from the mutable context wrapper, pretty much assigning it to a context with nothing in it, so we aren't introducing any memory leaks from the activity.
        IGotItIntegration.INSTANCE.setContext(new MutableContextWrapper(null));
        super.onDestroy();
    }

    /**
     * This handles the default back pressing behaviour for Android, similar to how app Fragments and Activites work natively
     */
    @Override
    public void onBackPressed() {
        // With more than one entry only the top fragment is popped, so two stacked alert fragments
        // take two presses to leave; otherwise the superclass handles back.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    //Handles If push notification opens app while app is alive
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this push intent instead of the one that
        // first launched the activity.
        setIntent(intent);

        // As in onCreate, only extras that form a push payload are passed on.
        if (intent.getExtras() != null && IGIManager.getInstance().isIGIPayload(intent.getExtras())) {
            handlePushIntent(intent.getExtras());
        }
    }

    private void handlePushIntent(Bundle extra) {
        IGIManager.getInstance().getAlertPrompt(IGotItActivity.this, extra, new IGIViewNotificationItemCallback() {
            @Override
            public void onViewItemClick(Fragment fragment) {
                if (fragment != null){
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(com.belravel.integration.igi.R.id.igotit_frag, fragment);
                    // The back stack entry lets the back press in onBackPressed return the
                    // container to what it held before.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        }).show();
    }

    private void showEvents() {
        Log.d("IGI", "showEvents() called");
        // The activity finishes after starting the event list, so back from that list does not
        // come back here.
        Intent i = new Intent(this, IGIMainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void newIGIUserAvailable(String fName, String lName, String email, Date dob, String phone)  {
        // runOnUiThread makes the session start from the main thread whatever thread delivers the
        // profile.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IGIManager.getInstance().startUserSession(fName, lName, email, dob, phone, new IGIManagerCallback() {
                    @Override
                    public void responseReceived(Object returnedObject, JSONObject errorJson) {
                        // A null errorJson counts as success; any error is logged, shown as a
                        // short Toast and the activity closes.
                        if (errorJson == null) {
                            showEvents();
                        } else {
                            Log.e("IGI",IGIManager.getInstance().getErrorMessage(errorJson));
                            Toast.makeText(getBaseContext(), "An error occurred. Please try back later", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        });

    }
}
