package com.galdador.emkit.main;

import android.content.Context;

/**
 * Fetches the leader board around a rank.
 */
public interface LeaderBoardAsyncTaskExternal2 {
	void setValues(LeaderBoardNotifier notifier, Context context, boolean flag, long rank, String roleId, String sType);
	void executeTask(String item);
}
