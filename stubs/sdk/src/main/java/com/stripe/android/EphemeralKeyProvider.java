/*
 * Stand-in for the Stripe Android SDK (billing; its servers cannot be reached here). It answers
 * unpaid: no payment method is ever on file and choosing one is refused.
 */
package com.stripe.android;

public interface EphemeralKeyProvider {
    void createEphemeralKey(String apiVersion, EphemeralKeyUpdateListener keyUpdateListener);
}
