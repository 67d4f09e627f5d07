/*
 * Stand-in for the Stripe Android SDK (billing; its servers cannot be reached here). It answers
 * unpaid: no payment method is ever on file and choosing one is refused.
 */
package com.stripe.android;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.stripe.android.model.PaymentMethod;

public class PaymentSession {
    /** The customer's saved method: none here. Only a test may put one in. */
    public static PaymentMethod savedPaymentMethod;

    private final PaymentSessionConfig config;
    private PaymentSessionListener listener;

    public PaymentSession(Fragment fragment, PaymentSessionConfig config) {
        this.config = config;
    }

    /** Reports the current data, as the SDK does once a session starts. */
    public void init(PaymentSessionListener listener) {
        this.listener = listener;
        listener.onPaymentSessionDataChanged(new PaymentSessionData(savedPaymentMethod));
    }

    /** No card can be added without Stripe's servers: the choice is refused. */
    public void presentPaymentMethodSelection(String selectedPaymentMethodId) {
        if (listener == null) return;
        if (savedPaymentMethod == null) {
            listener.onError(402, "Payments are not available: no payment method can be added.");
        } else {
            listener.onPaymentSessionDataChanged(new PaymentSessionData(savedPaymentMethod));
        }
    }

    public boolean handlePaymentData(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public interface PaymentSessionListener {
        void onCommunicatingStateChanged(boolean isCommunicating);

        void onError(int errorCode, String errorMessage);

        void onPaymentSessionDataChanged(PaymentSessionData data);
    }
}
