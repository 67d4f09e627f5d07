package com.belravel.nba.mobile.infogate;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobileapp.databinding.AuthInfoGateLandingActivityBinding;
import com.belravel.nfl.chiefs.R;

/**
 * The sign-in screen BelravelAccountManager.initLandingPage opens: it hosts the login form and,
 * once the user is signed in, goes on to the feature that asked and closes.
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

    void onSignedIn() {
        YCUrl url = (YCUrl) getIntent().getSerializableExtra(BelravelAccountManager.EXTRA_LANDING_URL);
        if (url != null && !getIntent().getBooleanExtra(BelravelAccountManager.EXTRA_LANDING_EMBEDDED, false)) {
            YCUrlResolver.get().resolveUrl(url, this);
        }
        setResult(RESULT_OK);
        finish();
    }
}
