/*
 * Retrieves headline data in the background with JSONParser.getHeadLineData and reports it to a
 * HeadLineNotifier while the shared progress dialog is shown. The request has no inputs: setValues
 * provides only the notifier and context, and executeTask runs the task with no parameters.
 * onPostExecute calls headlineonSuccess for a model and headlinesonError for null, then hides the
 * dialog.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.main.HeadLineNotifier;
import com.galdador.emkit.main.HeadLineNotifierExternal;
import com.galdador.emkit.main.HeadlineModel;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

public class HeadLineAsyncTask extends AsyncTask<String, Void, HeadlineModel>
		implements HeadLineNotifierExternal {
	private final String TAG = this.getClass().getSimpleName();
	private HeadLineNotifier notifier;
	private Context context;
	private Boolean isAuction;

	public HeadLineAsyncTask() {
	}

	public HeadLineAsyncTask(HeadLineNotifier notify, Context context) {
		notifier = notify;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		EmkitGimbalService.showProgressDlg();
		super.onPreExecute();
	}

	// Call after onPreExecute method
	@Override
	protected HeadlineModel doInBackground(String... s) {
		Logger.i(TAG, "doInBackground");
		JSONParser.initialize(context);
		JSONParser jParser = new JSONParser();
		try 
		{
			// Any JSON, parse, I/O or response-code failure is printed and ends at the final
			// return null, which the error callback reports.
			return jParser.getHeadLineData();
		} 
		catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) 
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (InvalidResponseCode e)
		{
			e.printStackTrace();
	
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(HeadlineModel result) {
		super.onPostExecute(result);
		if (result != null)
			notifier.headlineonSuccess(result);
		else
			notifier.headlinesonError();
		// Hiding after the callback keeps the dialog up while the notifier processes the result.
		EmkitGimbalService.hideProgressDlg();
	}

	public void setValues(HeadLineNotifier notif, Context context) {
		this.notifier = notif;
		this.context = context;
		this.isAuction = isAuction;
	}

	public void executeTask() {
		execute();
	}
}
