package com.galdador.emkit.main;

import android.content.Context;

/**
 * Sends the user id call.
 */
public interface NFLAsyncTask {
	void setValues(Context context, NflIdNotifier notify);
	void executeTask(String url);
}
