package com.belravel.nba.mobile.onboarding;

import android.content.Context;
import android.content.Intent;

import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity;

/**
 * The onboarding of apps without their own: the pages of the fetched onboarding config.
 */
public class OnboardingActivity extends ModernOnboardingActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, OnboardingActivity.class);
    }
}
