package com.belravel.common.android.onboarding;

/**
 * Onboarding pages and what a page asks of the user.
 */
public class OnboardingPage {

    /** What a page's action does; an action's name matches the config's "action" text, ignoring case. */
    public enum PageActionType {
        PUSH, LOCATION, SSO, CONSENT
    }
}
