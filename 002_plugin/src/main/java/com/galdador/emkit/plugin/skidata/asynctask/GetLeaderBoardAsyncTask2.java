/*
 * Fetches leaderboard data off the UI thread and reports it to a LeaderBoardNotifier, with the
 * shared progress dialog shown for the whole request. Callers set the notifier, context and the
 * four query values with setValues, then call executeTask. doInBackground passes those fields to
 * JSONParser.getLeaderBoardData2. onPostExecute sends a non-null model to the success callback and
 * null to the error callback. Any parsing, I/O or response-code exception is printed and becomes
 * null, so the error callback is the only failure signal the caller sees.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.main.LeaderBoardAsyncTaskExternal2;
import com.galdador.emkit.main.LeaderBoardModel;
import com.galdador.emkit.main.LeaderBoardNotifier;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

public class GetLeaderBoardAsyncTask2 extends AsyncTask<String, Void, LeaderBoardModel> implements
		LeaderBoardAsyncTaskExternal2 {
	private final String TAG = this.getClass().getSimpleName();
	private LeaderBoardNotifier notifier;
	private Context context;
	/**
	 * Query values stored by setValues and passed unchanged to getLeaderBoardData2; with only a
	 * constructor they stay at false, 0 and null.
	 */
	private boolean flag;
	private long rank;
	private String roleId;
	private String sType;

	public GetLeaderBoardAsyncTask2() {
	}

	public GetLeaderBoardAsyncTask2(LeaderBoardNotifier notify, Context context) {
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
	protected LeaderBoardModel doInBackground(String... s) {
		Logger.i(TAG, "doInBackground");
		// The parser is initialized with the task's context before each request, so the context
		// must be set by the constructor or setValues before execution.
		JSONParser.initialize(context);
		JSONParser jParser = new JSONParser();
		try {
			return jParser.getLeaderBoardData2(flag, rank, roleId, sType);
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
	protected void onPostExecute(LeaderBoardModel result) {
		super.onPostExecute(result);
		if (result != null)
			notifier.leaderonSuccess(result);
		else
			notifier.leadersonError();
		// The dialog is hidden after the notifier has run, on both the success and the error path.
		EmkitGimbalService.hideProgressDlg();
	}

	public void executeTask(String item) {
		execute(item);
	}

	public void setValues(LeaderBoardNotifier notif, Context context,
			boolean flag, long rank, String roleId,String sType) {
		this.notifier = notif;
		this.context = context;
		this.flag = flag;
		this.rank = rank;
		this.roleId = roleId;
		this.sType=sType;
	}

}
