/*
 * setValues takes the search notifier, context, userId, roleId, sType and searchText; executeTask
 * starts the search with an item string, and cancel is offered as a separate call.
 */
package com.galdador.emkit.main;

import android.content.Context;

/**
 * Searches the leader board.
 */
public interface LeaderBoardSearchAsyncTaskExternal {
	void setValues(LeaderBoardSearchNotifier notifier, Context context, String userId, String roleId, String sType, String searchText);
	void executeTask(String item);
	void cancel();
}
