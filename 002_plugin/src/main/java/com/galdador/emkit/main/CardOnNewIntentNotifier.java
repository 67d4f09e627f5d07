package com.galdador.emkit.main;

/**
 * Receives a card fetched for a new intent of the card screen.
 */
public interface CardOnNewIntentNotifier {
	void onNewIntentCardSuccess(CardDetails cardDetails);
	void onNewIntentCardError();
}
