/*
 * setContext and init each take a context, and init also takes the card's emkit_url.
 */
package com.galdador.emkit.main;

import android.content.Context;

/**
 * Saves a card.
 */
public interface SaveCardExternal {
	void init(Context context, String emkit_url);
	void setContext(Context context);
}
