package com.galdador.emkit.main;

/**
 * An entry row of a saved card list that also knows its card.
 */
public class EmkitEntryItem extends EntryItem {
	public final String cardId;

	public EmkitEntryItem(String title, String imageUrl, String cardId) {
		super(title, imageUrl);
		this.cardId = cardId;
	}
}
