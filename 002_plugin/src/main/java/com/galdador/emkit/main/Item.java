package com.galdador.emkit.main;

/**
 * A row of a saved card list: a section title or an entry.
 */
public interface Item {
	boolean isSection();
}
