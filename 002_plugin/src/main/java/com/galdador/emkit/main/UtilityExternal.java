/*
 * Host entry points: kit set-up with a sender id, card display by id, the opt-in answer, a string
 * notification status, new-card and fullscreen switches, and beacon-cache clearing reported
 * through GimbalInternalNotifier.
 */
package com.galdador.emkit.main;

import android.content.Context;

/**
 * The card kit as the host application calls it.
 */
public interface UtilityExternal {
	void initializeEmkit(Context context, EmkitInitialization emkitinstance, String senderid);
	void displayEmCard(Context con, String cardid, EmkitInitialization emkit);
	void optInAccepted(Context context);
	void optInCancelled(Context context);
	void setNotificationStatus(Context context, String value);
	String getNotificationStatus(Context context);
	void enableNewCard(boolean flag);
	void enableFullscreen(boolean flag);
	void clearGimbalCache(Context context, GimbalInternalNotifier notify);
}
