package com.galdador.emkit.main;

/**
 * Receives the list of cards.
 */
public interface CardsListNotifier {
	void onCardsListSucSuccess(CardList result);
	void onCardsListError();
}
