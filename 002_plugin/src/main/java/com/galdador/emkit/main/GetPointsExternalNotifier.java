/*
 * A points request is set up through setValues with its reply notifier, context and fromData, then
 * sent for a user and portal by executeTask.
 */
package com.galdador.emkit.main;

import android.content.Context;

/**
 * Sends a points request.
 */
public interface GetPointsExternalNotifier {
	void setValues(GetPointsNotifier notifier, Context context, String fromData);
	void executeTask(String userId, String portalId);
}
