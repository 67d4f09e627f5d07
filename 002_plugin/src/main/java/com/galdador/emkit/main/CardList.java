package com.galdador.emkit.main;

import java.util.ArrayList;

/**
 * The cards of one list reply.
 */
public class CardList {
	private ArrayList<CardDetails> cards;

	public void setCards(ArrayList<CardDetails> cards) {
		this.cards = cards;
	}
}
