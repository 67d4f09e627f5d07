/*
 * Stand-in for the Stripe Android SDK (billing; its servers cannot be reached here). It answers
 * unpaid: no payment method is ever on file and choosing one is refused.
 */
package com.stripe.android;

public final class PaymentSessionConfig {
    public final boolean shippingInfoRequired;
    public final boolean shippingMethodsRequired;
    public final boolean canDeletePaymentMethods;

    private PaymentSessionConfig(Builder b) {
        shippingInfoRequired = b.shippingInfoRequired;
        shippingMethodsRequired = b.shippingMethodsRequired;
        canDeletePaymentMethods = b.canDeletePaymentMethods;
    }

    public static final class Builder {
        private boolean shippingInfoRequired = true;
        private boolean shippingMethodsRequired = true;
        private boolean canDeletePaymentMethods = true;

        public Builder setShippingInfoRequired(boolean value) {
            shippingInfoRequired = value;
            return this;
        }

        public Builder setShippingMethodsRequired(boolean value) {
            shippingMethodsRequired = value;
            return this;
        }

        public Builder setCanDeletePaymentMethods(boolean value) {
            canDeletePaymentMethods = value;
            return this;
        }

        public PaymentSessionConfig build() {
            return new PaymentSessionConfig(this);
        }
    }
}
