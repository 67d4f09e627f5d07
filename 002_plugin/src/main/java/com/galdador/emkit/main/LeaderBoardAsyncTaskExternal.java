/*
 * setValues takes the notifier, context, no, roleId and sType, and executeTask then fetches the
 * page named by its string.
 */
package com.galdador.emkit.main;

import android.content.Context;

/**
 * Fetches a leader board page.
 */
public interface LeaderBoardAsyncTaskExternal {
	void setValues(LeaderBoardNotifier notifier, Context context, int no, String roleId, String sType);
	void executeTask(String page);
}
