/*
 * Starts a card-save request built from stored details, then finishes the Activity set through
 * setContext when the task reports back, on success or on error.
 */
package com.galdador.emkit.plugin.external;

import android.app.Activity;
import android.content.Context;

import com.galdador.emkit.main.IniteMkitDetails;
import com.galdador.emkit.main.SaveCardExternal;
import com.galdador.emkit.plugin.asynctask.SaveCardAsyncTask;
import com.galdador.emkit.plugin.notifier.SaveCardNotifier;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.StoreDetails;

public class SaveCard implements SaveCardNotifier,SaveCardExternal{
	
	Context mCon;
	private final String TAG=getClass().getSimpleName();
	
	/**
	 * When no stored details exist, nothing runs and no callback follows. For example, cardDataURL
	 * "B?" with emkit_url "a=1&" requests B?a=1&eMpUserId= followed by the user id.
	 */
	public void init(Context context, String emkit_url) {
 		Logger.d(TAG, "from SaveCard activity init");
		StoreDetails sd=new StoreDetails();
		IniteMkitDetails initeMkitDetails=sd.getIniteMkitDetails(context);
		if(initeMkitDetails != null){
			String emp2UserId = initeMkitDetails.getEmp2UserId();
			String baseCardurl = initeMkitDetails.getCardDataURL();
			baseCardurl = baseCardurl + emkit_url + "eMpUserId="+emp2UserId;
			SaveCardAsyncTask taskCard = new SaveCardAsyncTask(context, this);
			taskCard.execute(baseCardurl);
		}
	}

	@Override
	public void saveCardSuccess(String res) {
		Logger.d(TAG, "from SaveCard activity saveCardSuccess");
		// mCon must be an Activity set through setContext before the task completes. The context
		// given to init goes only to the task.
		Activity activity=(Activity)mCon;
		activity.finish();
	}

	@Override
	public void saveCardError() {
		Logger.d(TAG, "from SaveCard activity saveCardError");
		Activity activity=(Activity)mCon;
		activity.finish();
	}

	public void setContext(Context context) {
		mCon=context;
	}

}
