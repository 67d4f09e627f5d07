/*
 * Runs a leaderboard search in the background and reports the resulting model to a
 * LeaderBoardSearchNotifier. setValues supplies the notifier, context, user id, role id, type and
 * search text, and executeTask starts the task. doInBackground forwards those four strings to
 * JSONParser.getLeaderBoardSearchData. onPostExecute picks the success or error callback by
 * whether the result is null. No progress dialog is shown, and cancel can stop a search that is
 * still running.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.LeaderBoardModel;
import com.galdador.emkit.main.LeaderBoardSearchAsyncTaskExternal;
import com.galdador.emkit.main.LeaderBoardSearchNotifier;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

public class GetLeaderBoardSearchAsyncTask extends
		AsyncTask<String, Void, LeaderBoardModel> implements
		LeaderBoardSearchAsyncTaskExternal {
	private final String TAG = this.getClass().getSimpleName();
	private LeaderBoardSearchNotifier notifier;
	private Context context;
	private String userId;
	private String roleId;
	private String sType;
	private String searchText;

	public GetLeaderBoardSearchAsyncTask() {
	}

	public GetLeaderBoardSearchAsyncTask(LeaderBoardSearchNotifier notify,
			Context context) {
		this.notifier = notify;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}

	// Call after onPreExecute method
	@Override
	protected LeaderBoardModel doInBackground(String... s) {
		Logger.i(TAG, "doInBackground");
		// Parser initialization depends on the context, so setValues or the two-argument
		// constructor must run before executeTask.
		JSONParser.initialize(context);
		JSONParser jParser = new JSONParser();
		try {
			return jParser
					.getLeaderBoardSearchData(userId, roleId, sType, searchText);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidResponseCode e) {
			e.printStackTrace();
		}
		// Each caught exception is printed and falls through to here, so every failure reaches the
		// notifier only as leadersboardSearchOnError.
		return null;
	}

	@Override
	protected void onPostExecute(LeaderBoardModel result) {
		super.onPostExecute(result);
		if (result != null)
			notifier.leaderboardSearchOnSuccess(result);
		else
			notifier.leadersboardSearchOnError();

	}

	public void executeTask(String item) {
		execute(item);
	}

	public void setValues(LeaderBoardSearchNotifier notif, Context context,
			String userId, String roleId, String sType, String searchText) {
		this.notifier = notif;
		this.context = context;
		this.userId = userId;
		this.roleId = roleId;
		this.sType = sType;
		this.searchText = searchText;

	}

	/**
	 * Cancels and allows the worker thread to be interrupted. Under AsyncTask rules a cancelled
	 * task calls onCancelled instead of onPostExecute, so neither notifier callback fires.
	 */
	public void cancel() {
		super.cancel(true);

	}

}
