/*
 * Opens the Selbeza mobile pay screen for the current account. onCreate stores the deep-link URL
 * extra in a field, and a worker thread runs the combined profile request. On success, the UI
 * thread builds an SSOLogin from the stored account data, the email returned in the profile and
 * that URL, then starts MobilePayActivity with it under the "login" extra.
 */
package com.belravel.nba.mobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.selbeza.mobilepay.signIn.IntegrationData;
import com.selbeza.mobilepay.signIn.MobilePayActivity;
import com.selbeza.mobilepay.signIn.MobilePayEnvironment;
import com.selbeza.mobilepay.signIn.SSOLogin;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.CombinedProfilePOSTMethod;
import com.belravel.nba.mobile.accounts.api.base.SSORestMethodResult;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nfl.chiefs.R;

/**
 * Sets no layout. It fetches the profile in the background, then hands off to Selbeza and finishes
 * itself.
 */
public class SelbezaLauncherActivity extends YinzMenuActivity {

    /**
     * This is the key callers use for the deep-link URL. If the extra is missing, url stays null
     * and that null is passed to SSOLogin.
     */
    public static final String EXTRA_SELBEZA_URL = "Selbeza url";

    /**
     * Feature name sent with the profile request.
     */
    private static final String SELBEZA_PROFILE_FEATURE = "SELBEZA";

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_SELBEZA_URL);
        new Thread() {
            @Override
            public void run() {
                // The request runs on this worker thread, not the main thread.
                final SSORestMethodResult<ProfileData> profileResult = new CombinedProfilePOSTMethod(null, SELBEZA_PROFILE_FEATURE).execute();
                // Selbeza opens only on HTTP 200. On any other code, this activity finishes.
                if (profileResult.getSSOResponse().getHttpResponseCode() == 200){
                    // launchSelbeza starts an activity, so it is posted back to the main thread.
                    // The email comes from the profile just fetched, not from the stored profile.
                    SelbezaLauncherActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            launchSelbeza(profileResult.getResource().getEmail());
                        }
                    });
                } else {
                    SelbezaLauncherActivity.this.finish();
                }
            }
        }.start();
    }

    private void launchSelbeza(final String email){
        Intent selbezaIntent = new Intent(this, MobilePayActivity.class);
        // integrationData stays null when the stored profile has no ticketing ID. The SSOLogin
        // call below swaps that null for an empty array.
        IntegrationData[] integrationData = null;
        if (!TextUtils.isEmpty(BelravelAccountManager.getStoredUserProfile().getTicketingID())) {
            Log.d("SELBEZA", "TM_ARCH ID present");
            integrationData = new IntegrationData[1];
            // The single entry carries the stored ticketing ID. With an ID present the array has
            // one element, and without one SSOLogin receives zero elements.
            integrationData[0] = new IntegrationData(0, 0, BelravelAccountManager.getStoredUserProfile().getTicketingID(), true);
        }
        Log.d("SELBEZA", "resolve() called with yinzId");
        Log.d("SELBEZA", "resolve() called with user email");
        SSOLogin sso = new SSOLogin(
                BelravelAccountManager.getYinzId(), //user token
                getString(R.string.selbeza_integration_key_prod),  //retailer integration key
                MobilePayEnvironment.Production,
                email, //  user email value
                url, // deep link url
                integrationData == null ? new IntegrationData[0] : integrationData);
        selbezaIntent.putExtra("login", sso);

        startActivity(selbezaIntent);

        finish(); // do not transition back to this activity
    }
}
