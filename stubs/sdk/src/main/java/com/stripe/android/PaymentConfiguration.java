/*
 * Stand-in for the Stripe Android SDK (billing; its servers cannot be reached here). It answers
 * unpaid: no payment method is ever on file and choosing one is refused.
 */
package com.stripe.android;

import android.content.Context;

public final class PaymentConfiguration {
    private static String publishableKey;

    public static void init(Context context, String key) {
        publishableKey = key;
    }
}
