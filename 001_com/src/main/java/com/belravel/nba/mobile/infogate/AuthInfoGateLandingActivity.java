package com.belravel.nba.mobile.infogate;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobileapp.databinding.AuthInfoGateLandingActivityBinding;
import com.belravel.nfl.chiefs.R;

/**
 * The sign-in screen BelravelAccountManager.initLandingPage opens: it hosts the login form and
 * closes once the user is signed in.
 */
public class AuthInfoGateLandingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AuthInfoGateLandingActivityBinding binding = AuthInfoGateLandingActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new AuthInfoGateLoginFragment())
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BelravelAccountManager.signInScreenClosed();
    }

    /** Signed in: back to the screen that asked. */
    void onSignedIn() {
        setResult(RESULT_OK);
        finish();
    }
}
