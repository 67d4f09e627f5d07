/*
 * Fetches leaderboard points for one user in the background and reports the PointModel to a
 * PointsNotifier, with the shared progress dialog shown for the whole request. setValues supplies
 * the notifier and context. executeTask passes the user id as the single task parameter, which
 * doInBackground reads as s[0] and sends to JSONParser.getLeaderboardPoints. A null result,
 * including one after any caught exception, triggers pointsonError.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.main.LeaderBoardPointsExternalNotifier;
import com.galdador.emkit.main.PointModel;
import com.galdador.emkit.main.PointsNotifier;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

public class LeaderBoardPointsAsyncTask extends
		AsyncTask<String, Void, PointModel> implements
		LeaderBoardPointsExternalNotifier {
	private final String TAG = this.getClass().getSimpleName();
	private PointsNotifier notifier;
	private Context context;
	private Boolean isAuction;

	public LeaderBoardPointsAsyncTask() {
	}

	public LeaderBoardPointsAsyncTask(PointsNotifier notify, Context context) {
		this.notifier = notify;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		EmkitGimbalService.showProgressDlg();
		super.onPreExecute();
	}

	@Override
	protected PointModel doInBackground(String... s) {
		Logger.i(TAG, "doInBackground");
		// executeTask passes exactly one argument, so index 0 holds the user id.
		String userId = s[0];
		Logger.i(TAG, "userId" + userId);
		// Initialization uses the context from the constructor or setValues, which must therefore
		// come before executeTask.
		JSONParser.initialize(context);
		JSONParser jParser = new JSONParser();
		try {
			return jParser.getLeaderboardPoints(userId);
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
	protected void onPostExecute(PointModel result) {
		super.onPostExecute(result);
		if (result != null) {
			notifier.pointsonSuccess(result);
		} else {
			notifier.pointsonError();
		}
		// Hidden after either callback, so the dialog stays up while the notifier handles the
		// result.
		EmkitGimbalService.hideProgressDlg();
	}

	public void executeTask(String item) {
		System.out.println("executeTask");
		execute(item);
	}

	public void setValues(PointsNotifier notif, Context context) {
		System.out.println("setValues");
		this.notifier = notif;
		this.context = context;
	}

}
