package com.belravel.common.android.onboarding;

/** The app's handler of the legacy onboarding pages' actions, kept by LegacyOnboardingConfig for its screens. */
public interface OnboardingPageActionFactory {
}
