package com.belravel.common.android.onboarding.interfaces;

/** An app that has an onboarding config; it may not be loaded yet (null). */
public interface ProvideOnboardingConfig {
    OnboardingConfig provideInstance();
}
