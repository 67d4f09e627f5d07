/*
 * setValues takes the HeadLineNotifier and context, and executeTask starts the fetch with no
 * arguments.
 */
package com.galdador.emkit.main;

import android.content.Context;

/**
 * Fetches the headlines.
 */
public interface HeadLineNotifierExternal {
	void setValues(HeadLineNotifier notifier, Context context);
	void executeTask();
}
