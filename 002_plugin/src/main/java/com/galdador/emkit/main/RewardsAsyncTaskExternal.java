package com.galdador.emkit.main;

import android.content.Context;

/**
 * Fetches the rewards on offer.
 */
public interface RewardsAsyncTaskExternal {
	void setValues(RewardsNotifier notifier, Context context, Boolean isAuction);
	void executeTask();
}
