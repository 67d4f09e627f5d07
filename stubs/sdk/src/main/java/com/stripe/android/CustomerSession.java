/*
 * Stand-in for the Stripe Android SDK (billing; its servers cannot be reached here). It answers
 * unpaid: no payment method is ever on file and choosing one is refused.
 */
package com.stripe.android;

import android.content.Context;

/** Asks the app's provider for a customer key at once and keeps the last one. */
public final class CustomerSession {
    public static final String API_VERSION = "2020-03-02";
    private static String ephemeralKey;

    public static void initCustomerSession(Context context, EphemeralKeyProvider provider) {
        provider.createEphemeralKey(API_VERSION, new EphemeralKeyUpdateListener() {
            @Override
            public void onKeyUpdate(String stripeResponseJson) {
                ephemeralKey = stripeResponseJson;
            }

            @Override
            public void onKeyUpdateFailure(int responseCode, String message) {
                ephemeralKey = null;
            }
        });
    }
}
