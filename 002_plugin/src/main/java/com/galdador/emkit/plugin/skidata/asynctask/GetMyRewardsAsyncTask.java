/*
 * Loads rewards data in the background through JSONParser.getMyRewardsData and delivers it to a
 * MyRewardsNotifier. The shared progress dialog is shown in onPreExecute and hidden in
 * onPostExecute. The request takes no parameters: setValues only supplies the notifier and
 * context, and executeTask starts the task with no arguments. A null result, including one caused
 * by any caught parser, I/O or response-code exception, leads to rewardsonError; otherwise
 * rewardsonSuccess receives the model.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.main.MyRewardsAsyncTaskExternal;
import com.galdador.emkit.main.MyRewardsModel;
import com.galdador.emkit.main.MyRewardsNotifier;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

public class GetMyRewardsAsyncTask extends
		AsyncTask<String, Void, MyRewardsModel> implements
		MyRewardsAsyncTaskExternal {
	private final String TAG = this.getClass().getSimpleName();
	private MyRewardsNotifier notifier;
	private Context context;

	public GetMyRewardsAsyncTask() {
	}

	public GetMyRewardsAsyncTask(MyRewardsNotifier notify, Context context) {
		this.notifier = notify;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		EmkitGimbalService.showProgressDlg();
		super.onPreExecute();
	}

	// Call after onPreExecute method
	@Override
	protected MyRewardsModel doInBackground(String... s) {
		Logger.i(TAG, "doInBackground");
		// The context must already be set here; it is the only input this request needs.
		JSONParser.initialize(context);
		JSONParser jParser = new JSONParser();
		try {
			return jParser.getMyRewardsData();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidResponseCode e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(MyRewardsModel result) {
		super.onPostExecute(result);
		if (result != null)
			notifier.rewardsonSuccess(result);
		else
			notifier.rewardsonError();
		// Hidden after the callback returns, on both paths, so the dialog stays up while the
		// notifier handles the result.
		EmkitGimbalService.hideProgressDlg();
	}

	public void setValues(MyRewardsNotifier notif, Context context) {
		this.notifier = notif;
		this.context = context;

	}

	public void executeTask() {
		execute();
	}
}
