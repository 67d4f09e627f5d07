/*
 * Loads the earn-points data off the UI thread and hands it to an EarnPointsNotifier. Unlike the
 * other tasks it takes no request parameters: doInBackground calls JSONParser.getEarnPointsData
 * with nothing but the context set through the constructor or setValues. onPreExecute shows the
 * shared progress dialog. onPostExecute hides it after calling either the success or the error
 * callback.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.EarnPointModel;
import com.galdador.emkit.main.EarnPointsNotifier;
import com.galdador.emkit.main.EarnPointsNotifierExternal;
import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * 
 * Asynctask to make the get request for the Earn Points. It also includes the options to take important parameters 
 * and initiate the processes to call the API. The results are sent back to the UI Thread through
 * the notifier.
 *
 */
public class EarnPointsAsyncTask extends AsyncTask<String, Void, EarnPointModel> implements EarnPointsNotifierExternal
{
	private final String TAG= getClass().getSimpleName();
	private EarnPointsNotifier notifier = null;
	private Context context = null;
	private Boolean isAuction=null;
	public EarnPointsAsyncTask()
	{
	}
	public EarnPointsAsyncTask(EarnPointsNotifier notifier, Context context)
	{
		this.notifier = notifier;
		this.context = context;
	}

	protected void onPreExecute()
	{
		EmkitGimbalService.showProgressDlg();
		super.onPreExecute();
	}
	protected EarnPointModel doInBackground(String... uri)
	{
		Logger.i(TAG, "doInBackground");
		// Passes the context to JSONParser's static initializer before an instance is built, as
		// every task here does.
		JSONParser.initialize(context);

		JSONParser jParser = new JSONParser();
		try {
			return jParser.getEarnPointsData();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidResponseCode e) {
			e.printStackTrace();
		}
		// Reached only when one of the four caught exceptions was thrown; the null leads to the
		// error callback.
		return null;

	}

	protected void onPostExecute(EarnPointModel result)
	{
		super.onPostExecute(result);

		if(result != null)
		{
			notifier.headlineonSuccess(result);
		}
		else
		{
			notifier.headlinesonError();
		}
		EmkitGimbalService.hideProgressDlg();
	}

	public void setValues(EarnPointsNotifier notifier, Context context)
	{
		this.notifier=notifier;
		this.context=context;
		this.isAuction=isAuction;
	}

	/**
	 * Starts the task with no arguments; an instance may be executed only once.
	 */
	public void executeTask()
	{
		execute();
	}
}
