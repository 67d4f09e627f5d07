package com.belravel.fanmaker;

import android.content.MutableContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;

import com.fanmaker.sdk.FanMakerSDK;
import com.fanmaker.sdk.FanMakerSDKWebViewFragment;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

import java.util.HashMap;

/**
 * Hosts the FanMaker SDK web view and receives user identifiers from FanMakerIntegration through
 * the listener callback.
 */
public class FanMakerActivity extends YinzMenuActivity implements FanMakerIntegration.FanMakerIntegrationListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fanmaker);

        //Acquire a mutable context wrapper and set it in the integration class instance so we can manipulate said object and its contents from there
        FanMakerIntegration.INSTANCE.setContext(new MutableContextWrapper(this));

        // A guest is asked to sign in first and the fragment opens from the user callback. When
        // logged in, the fragment is shown right away and the profile's identifiers follow.
        //invoke third party manager to request the necessary profile data that we will need to activate the SDK, passing in the instance of the FanMaker class
        YinzThirdPartyIntegrationManager.requestYCProfileForSegment(null, YinzThirdPartyIntegrationManager.getLoginStatus(), FanMakerIntegration.INSTANCE);
        if (YinzThirdPartyIntegrationManager.getLoginStatus()) {
            openFanMaker();
        }
    }

    @Override
    protected void onDestroy() {
        //Remove the contents from the mutable context wrapper, pretty much assigning it to a context with nothing in it, so we aren't introducing any memory leaks from the activity.
        FanMakerIntegration.INSTANCE.setContext(new MutableContextWrapper(null));
        super.onDestroy();
    }

    private void openFanMaker() {
        //Replace FrameLayout with SDK WebView Fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.fanmaker_fragment_container, new FanMakerSDKWebViewFragment()).commit();
    }

    /**
     * Values are applied only while the integration reports it is initialized. An empty
     * ticketmaster ID or an empty access ticket is skipped rather than sent.
     */
    @Override
    public void newFanMakerUserAvailable(String ticketmasterId, String nflOidc) {

        //Assign the necessary values to the SDK based on the values retrieved
        if(FanMakerIntegration.INSTANCE.getInitialized()) {

            //Add/send the ticketmaster ID tied to the user on TM
            if (!TextUtils.isEmpty(ticketmasterId)) {
                FanMakerSDK.Companion.setTicketmasterID(ticketmasterId);
            }

            //Send the Yinz access ticket to the SDK
            if (!TextUtils.isEmpty(YinzThirdPartyIntegrationManager.getAccessTicket())) {
                FanMakerSDK.Companion.setYinzid(YinzThirdPartyIntegrationManager.getAccessTicket());
            }

            //Check the values here to see if anything was located on the NFL account
            if (TextUtils.isEmpty(nflOidc)) {
                if (FanMakerIntegration.INSTANCE.getSendNFLId()) {
                    YinzThirdPartyIntegrationManager.requestYCProfileForSegment("NFLID", YinzThirdPartyIntegrationManager.getLoginStatus(), FanMakerIntegration.INSTANCE);
                }
            } else {
                //Declare a map to store the identifications necessary for the SDK
                if (FanMakerIntegration.INSTANCE.getInitialized()) {
                    // The map holds only the nfl_oidc key and is handed to the SDK as a whole.
                    HashMap<String, String> identifiers = new HashMap<>();
                    identifiers.put(FanMakerIntegration.FAN_MAKER_NFL_ID_KEY, nflOidc);
                    FanMakerSDK.Companion.setArbitraryIdentifiers(identifiers);
                }
            }
            if (getSupportFragmentManager().findFragmentById(R.id.fanmaker_fragment_container) == null) {
                openFanMaker();
            }
        }
    }
}
