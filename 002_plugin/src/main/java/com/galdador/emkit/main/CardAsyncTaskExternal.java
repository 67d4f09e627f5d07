/*
 * setValues gives the context and notifier; executeTask then fetches the given URL.
 */
package com.galdador.emkit.main;

import android.content.Context;

/**
 * Fetches one card.
 */
public interface CardAsyncTaskExternal {
	void setValues(Context context, CardNotifier notify);
	void executeTask(String url);
}
