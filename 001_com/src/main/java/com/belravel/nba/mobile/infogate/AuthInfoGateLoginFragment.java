/*
 * A click on the login button disables it, hides any earlier alert and runs
 * BelravelAccountManager.signIn on a new thread, then posts the response back to the main looper,
 * where onSignInResult enables the button again. Success is judged by isUserAuthenticated rather
 * than by the response itself, and then the hosting AuthInfoGateLandingActivity is told. Otherwise
 * the alert shows the error's title and message, or generic strings when the response is not an
 * SSOErrorResponse. The binding exists only between onCreateView and onDestroyView.
 */
package com.belravel.nba.mobile.infogate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobileapp.databinding.AuthInfoGateLoginFragmentBinding;
import com.belravel.nfl.chiefs.R;

/**
 * Email and password form: signs in against the SSO server off the main thread, then tells the
 * landing screen, or shows the server's error message in the alert view.
 */
public class AuthInfoGateLoginFragment extends Fragment {

    /**
     * Null outside the view's lifetime, which is why the posted sign-in result checks it before
     * touching any view.
     */
    private AuthInfoGateLoginFragmentBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AuthInfoGateLoginFragmentBinding.inflate(inflater, container, false);
        binding.loginButton.setOnClickListener(v -> signIn());
        binding.alertView.alertButton.setOnClickListener(v -> binding.alertView.getRoot().setVisibility(View.GONE));
        return binding.getRoot();
    }

    private void signIn() {
        String email = binding.inputEmail.getText().toString().trim();
        String password = binding.inputPasswd.getText().toString();
        // Kept disabled until the result arrives, so a second tap does not start a parallel
        // sign-in.
        binding.loginButton.setEnabled(false);
        binding.alertView.getRoot().setVisibility(View.GONE);
        Handler main = new Handler(Looper.getMainLooper());
        // Views may only be touched on the main thread, so the worker thread hands the response to
        // the main-looper Handler.
        new Thread(() -> {
            SSOResponse response = BelravelAccountManager.signIn(email, password);
            main.post(() -> onSignInResult(response));
        }).start();
    }

    private void onSignInResult(SSOResponse response) {
        // The view may have been destroyed while sign-in ran; the result is then dropped.
        if (binding == null) return;
        binding.loginButton.setEnabled(true);
        // The cast requires this fragment to be hosted by AuthInfoGateLandingActivity.
        if (BelravelAccountManager.isUserAuthenticated()) {
            ((AuthInfoGateLandingActivity) requireActivity()).onSignedIn();
            return;
        }
        SSOErrorResponse error = response instanceof SSOErrorResponse ? (SSOErrorResponse) response : null;
        binding.alertView.alertTitle.setText(error != null ? error.errorTitle : getString(R.string.sso_error_unknown_title));
        binding.alertView.alertMessage.setText(error != null ? error.errorMessage : getString(R.string.sso_error_unknown_message));
        binding.alertView.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
