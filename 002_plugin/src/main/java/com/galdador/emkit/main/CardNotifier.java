package com.galdador.emkit.main;

/**
 * Receives a card fetched from the card server.
 */
public interface CardNotifier {
	void displayeMCardForCardId(CardDetails cardDetails);
	void onCardError();
}
