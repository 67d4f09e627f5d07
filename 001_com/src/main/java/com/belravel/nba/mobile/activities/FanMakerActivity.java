/*
 * Shows the FanMaker SDK web view inside the app's menu activity. For a signed-in user it first
 * gives the SDK the account identifiers, then it puts a new FanMakerSDKWebViewFragment into the
 * layout's container.
 */
package com.belravel.nba.mobile.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.fanmaker.sdk.FanMakerSDK;
import com.fanmaker.sdk.FanMakerSDKWebViewFragment;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nfl.chiefs.R;

public class FanMakerActivity extends YinzMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fanmaker);
        // The identifiers are set before the fragment transaction, so they are already in the SDK
        // when the fragment is created. A signed-out user gets the fragment with no identifiers
        // set here.
        if (BelravelAccountManager.isUserAuthenticated()){
            String ticketingID = BelravelAccountManager.getTicketingID();
            // only override if the YCA ticketing ID is not empty
            if (!TextUtils.isEmpty(ticketingID)){
                FanMakerSDK.Companion.setTicketmasterID(BelravelAccountManager.getTicketingID());
            }
            // This runs even when the ticketing ID is empty, so the cached access ticket is always
            // passed for a signed-in user.
            FanMakerSDK.Companion.setYinzid(BelravelAccountManager.getCachedAccessTicket());
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fanmaker_fragment_container, new FanMakerSDKWebViewFragment())
                .commit();
    }
}
