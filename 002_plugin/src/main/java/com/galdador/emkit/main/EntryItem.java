package com.galdador.emkit.main;

/**
 * An entry row of a saved card list: its title and its image URL.
 */
public class EntryItem implements Item {
	public final String title;
	public final String subtitle;

	public EntryItem(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
	}

	public boolean isSection() {
		return false;
	}
}
