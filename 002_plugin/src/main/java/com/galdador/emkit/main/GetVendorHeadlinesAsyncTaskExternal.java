/*
 * setValues takes the reply notifier, context, offset, size and catId, and executeTask starts the
 * fetch.
 */
package com.galdador.emkit.main;

import android.content.Context;

/**
 * Fetches the vendor headlines.
 */
public interface GetVendorHeadlinesAsyncTaskExternal {
	void setValues(GetVendorHeadlinesNotifier notifier, Context context, int offset, int size, int catId);
	void executeTask();
}
