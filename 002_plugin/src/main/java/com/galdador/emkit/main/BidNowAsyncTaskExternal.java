/*
 * setValues must supply the user id, the bid data and the auction flag before the argument-less
 * executeTask.
 */
package com.galdador.emkit.main;

import android.content.Context;

/**
 * Places a bid.
 */
public interface BidNowAsyncTaskExternal {
	void setValues(BidNowNotifier notifier, Context context, int uId, BidNowPostData model, boolean isAuction);
	void executeTask();
}
