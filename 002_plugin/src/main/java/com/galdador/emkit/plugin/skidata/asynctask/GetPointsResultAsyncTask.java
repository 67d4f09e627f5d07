/*
 * Submits a points award for a user in the background and passes the raw response string to a
 * GetPointsNotifier. setValues stores the notifier, the context and a fromData tag, and
 * executeTask then passes the user id and portal id as the two task parameters. doInBackground
 * chooses an activity id from string resources using fromData and a production flag. It then
 * builds a small JSON body from the three ids and posts it through JSONParser.getPointsResult. A
 * null response, including after any caught exception, goes to the error callback.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.GetPointsExternalNotifier;
import com.galdador.emkit.main.GetPointsNotifier;
import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;
import com.galdador.emkit.plugin.skidata.utils.StoreDetails;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

public class GetPointsResultAsyncTask extends
		AsyncTask<String, Void, String> implements GetPointsExternalNotifier {
	private final String TAG = this.getClass().getSimpleName();
	private GetPointsNotifier notifier;
	private Context context;
	/**
	 * Compared without regard to case against the emkit_daily_fromdata resource to choose between
	 * the daily and regular activity ids. It must be non-null by the time the task runs.
	 */
	private String fromData;

	public GetPointsResultAsyncTask() {
	}

	public GetPointsResultAsyncTask(GetPointsNotifier notify, Context context) {
		this.notifier = notify;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... inputs) {
		// Parameters are positional: index 0 is the user id and index 1 the portal id, matching
		// the argument order of executeTask.
		String userId = inputs[0];
		String portalId = inputs[1];
		JSONParser.initialize(context);
		JSONParser jParser = new JSONParser();
		StoreDetails.getUserid(context);
		String activityId = "";
		String responce = null;
		// Four resources are possible: daily or regular, each split by whether emkit_prodflag
		// equals exactly "1".
		if (fromData
				.equalsIgnoreCase(context.getResources().getString(
						R.string.emkit_daily_fromdata))) {
			if (context
					.getResources()
					.getString(R.string.emkit_prodflag)
					.equals("1")) {
				activityId = context.getResources().getString(
						R.string.emkit_ckp_daily_activityid_prod);
			} else {
				activityId = context.getResources().getString(
						R.string.emkit_ckp_daily_activityid_dev);
			}
		} else {
			if (context
					.getResources()
					.getString(R.string.emkit_prodflag)
					.equals("1")) {
				activityId = context.getResources().getString(
						R.string.emkit_ckp_activityid_prod);
			} else {
				activityId = context.getResources().getString(
						R.string.emkit_ckp_activityid_dev);
			}
		}

		// Each id goes through Integer.parseInt, so a non-numeric value throws
		// NumberFormatException before any request is sent. For example, portal "3", user "42" and
		// activity "007" give {"portalId": 3,"userId": 42,"activityId": 7,"awardedBy":
		// "mobileapp"}.
		String jsonformat = "{" + "\"portalId\": "
				+ Integer.parseInt(portalId) + "," + "\"userId\": "
				+ Integer.parseInt(userId) + "," + "\"activityId\": "
				+ Integer.parseInt(activityId) + "," + "\"awardedBy\": "
				+ "\"mobileapp\"" + "}";

		try {
			responce = jParser.getPointsResult(context, jsonformat);
			return responce;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidResponseCode e) {
			e.printStackTrace();
		}
		// responce is still null when an exception was caught, so null is returned and
		// onPostExecute reports an error.
		return responce;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Logger.i(TAG, "response for GetPoints " + result);
		if (result != null)
			notifier.getPointsonSuccess(result);
		else
			notifier.getPointsonError();

	}

	public void executeTask(String userId, String portalId) {

		execute(userId, portalId);
	}

	public void setValues(GetPointsNotifier notif, Context context,
			String fromData) {
		this.notifier = notif;
		this.context = context;
		this.fromData = fromData;

	}

}
