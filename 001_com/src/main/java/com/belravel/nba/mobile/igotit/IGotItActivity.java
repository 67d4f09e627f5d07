/*
 * Hosts the IGI screen, where fragments supplied by IGIManager are swapped into the igotit_frag
 * container. At creation it either shows an alert for an incoming IGI push payload, or it opens a
 * user session and then shows the events list. Signed-in users get a session built from their
 * profile, and only a successful response forwards the Firebase token and shows events; signed-out
 * users skip the session and go straight to those two steps. Every fragment swap is added to the
 * back stack, which onBackPressed unwinds down to one entry, and payloads arriving while the
 * activity is running go through onNewIntent.
 */
package com.belravel.nba.mobile.igotit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nfl.chiefs.R;

import quadatro.fragments.IGIManagerCallback;
import quadatro.model.IGIManager;
import quadatro.support.IGIViewNotificationItemCallback;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONObject;

/**
 * Hook class for IGISDK
 */

public class IGotItActivity extends YinzMenuActivity {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.igotit_activity);
        context = getApplicationContext();

        // All three checks must pass, so a launch without extras, or with extras that IGIManager
        // does not recognise, takes the session path below. In the payload path no session is
        // started and the events list is not loaded here.
        if ((getIntent() != null)
                && (getIntent().getExtras() != null)
                && (IGIManager.getInstance().isIGIPayload(getIntent().getExtras()))) {
            checkIncomingPayload(getIntent().getExtras());
        } else {
            if (BelravelAccountManager.isUserAuthenticated()) {
                String firstName = BelravelAccountManager.getUserFirstName();
                String lastName = BelravelAccountManager.getUserLastName();
                String email = BelravelAccountManager.getUserEmail();
                String dob = BelravelAccountManager.getUserDOB();
                String mobile = BelravelAccountManager.getUserPhoneNumber();
                Date dobDate = null;
                // A birth date that fails to parse is only logged, and dobDate stays null, which
                // is what startUserSession then receives.
                try {
                    dobDate = DateFormatter.DATE_FORMATTER_ISO_8601.parse(dob);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                IGIManager.getInstance().startUserSession(firstName, lastName, email, dobDate, mobile, new IGIManagerCallback() {
                    @Override
                    public void responseReceived(Object response, JSONObject err) {
                        // A null err means success; only then is the token sent and the events
                        // list shown.
                        if (err == null) {
                            passFirebaseToken();
                            showEvents();
                        } else {
                            Log.e("IGI", IGIManager.getInstance().getErrorMessage(err));
                            Toast.makeText(IGotItActivity.this.getBaseContext(), "An error occurred. Please try back later", Toast.LENGTH_SHORT).show();
                            // On failure the activity closes after the toast, so the user never
                            // sees an empty container.
                            IGotItActivity.this.finish();
                        }
                    }
                });
            } else {
                Log.e("IGI", "User not logged in.");
                passFirebaseToken();
                showEvents();

            }
        }
    }

    @Override
    public void onBackPressed() {
        // showEvents puts the first fragment on the back stack, so popping the last entry would
        // empty the container; at one entry, back leaves the activity instead. Example: events
        // list plus one opened item gives two entries, so back returns to the list.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // created the activity.
        setIntent(intent);
        if (intent.getExtras() != null) {
            checkIncomingPayload(intent.getExtras());
        }
    }

    /**
     * Does nothing unless IGIManager recognises the extras as its payload. Otherwise it shows
     * IGIManager's alert dialog, and when the user chooses to view the item, the fragment it
     * supplies replaces the container and goes on the back stack; a null fragment is ignored.
     */
    private void checkIncomingPayload(Bundle extras) {
        if (IGIManager.getInstance().isIGIPayload(extras)) {
            IGIViewNotificationItemCallback callback = new IGIViewNotificationItemCallback() {
                @Override
                public void onViewItemClick(Fragment fragment) {
                    if (fragment != null) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.igotit_frag, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
            };

            IGIManager.getInstance().getAlertPrompt(this, extras, callback).show();
        }


    }

    private void showEvents() {
        Log.d("IGI", "showEvents() called");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.igotit_frag, IGIManager.getInstance().getEventsFragment());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Requests the Firebase messaging token asynchronously and hands it to IGIManager when the
     * task completes; this method returns before that happens.
     */
    private void passFirebaseToken() {
        try{
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // getResult() throws on a failed task
                    if (!task.isSuccessful()) {
                        DLog.v("IGI", String.valueOf(task.getException()));
                        return;
                    }
                    String token = task.getResult();
                    IGIManager.getInstance().setDeviceToken(token);
                }
            });
        } catch (Exception e){
            // Only exceptions thrown while starting the request land here; a failed token task is
            // logged in onComplete instead.
            DLog.v("IGI", e.toString());
        }
    }

}
