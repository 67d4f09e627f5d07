// Stand-in for the concessions SDK's menu screen (ordering is not rebuilt; see ConcessionsSDK): it
// says what it is and whether it holds the SSO ticket that the host app handed the SDK.
package com.belravel.concessions.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belravel.concessions.ConcessionsSDK;

public class ConcessionsMenuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setPadding(32, 32, 32, 32);
        text.setText("Concessions menu (stand-in of the ordering SDK)\n"
                + (ConcessionsSDK.getInstance().getBelraVelSSOTicket() != null
                ? "Signed in: the SDK holds your SSO ticket" : "Not signed in: the SDK holds no SSO ticket"));
        return text;
    }
}
