package com.galdador.emkit.main;

import android.content.Context;

/**
 * Fetches the ways to earn points.
 */
public interface EarnPointsNotifierExternal {
	void setValues(EarnPointsNotifier notifier, Context context);
	void executeTask();
}
