package com.belravel.common.android.onboarding.interfaces;

import com.belravel.common.android.onboarding.OnboardingPage;

/** The app's onboarding: whether there is something to show, and whether a page asks for an action. */
public interface OnboardingConfig {
    boolean hasOnBoardingPagesToShow();

    boolean hasPage(OnboardingPage.PageActionType action);
}
