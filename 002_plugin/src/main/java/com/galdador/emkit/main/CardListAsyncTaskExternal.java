package com.galdador.emkit.main;

import android.content.Context;

/**
 * Fetches the list of cards.
 */
public interface CardListAsyncTaskExternal {
	void setValues(Context context, CardsListNotifier notify);
	void executeTask(String url);
}
