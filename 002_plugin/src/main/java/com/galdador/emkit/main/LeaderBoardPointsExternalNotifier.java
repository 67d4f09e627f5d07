/*
 * setValues takes a PointsNotifier and context, and executeTask then sends the request with one
 * item string.
 */
package com.galdador.emkit.main;

import android.content.Context;

/**
 * Fetches a user's points.
 */
public interface LeaderBoardPointsExternalNotifier {
	void setValues(PointsNotifier notifier, Context context);
	void executeTask(String item);
}
