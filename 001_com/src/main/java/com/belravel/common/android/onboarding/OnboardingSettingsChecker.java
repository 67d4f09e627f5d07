package com.belravel.common.android.onboarding;

/** Tells the legacy onboarding whether the user already opted in to what a page asks for. */
public interface OnboardingSettingsChecker {
    boolean hasOptedIn(OnboardingPage.PageActionType action);
}
