/*
 * setValues takes the MyRewardsNotifier and context, and executeTask starts the fetch with no
 * arguments.
 */
package com.galdador.emkit.main;

import android.content.Context;

/**
 * Fetches the user's rewards.
 */
public interface MyRewardsAsyncTaskExternal {
	void setValues(MyRewardsNotifier notifier, Context context);
	void executeTask();
}
