/*
 * Stand-in for the Stripe Android SDK (billing; its servers cannot be reached here). It answers
 * unpaid: no payment method is ever on file and choosing one is refused.
 */
package com.stripe.android.model;

public class PaymentMethod {
    public final String id;
    public final Card card;

    public PaymentMethod(String id, Card card) {
        this.id = id;
        this.card = card;
    }

    public static class Card {
        public final String brand;
        public final String last4;

        public Card(String brand, String last4) {
            this.brand = brand;
            this.last4 = last4;
        }
    }
}
