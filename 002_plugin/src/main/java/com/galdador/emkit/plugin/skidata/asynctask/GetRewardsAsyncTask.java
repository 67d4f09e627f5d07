/*
 * Fetches a rewards model in the background through JSONParser.getRewardsData and hands it to a
 * RewardsNotifier. The shared progress dialog stays visible from onPreExecute through
 * onPostExecute. setValues must supply the notifier, the context and the isAuction flag before
 * executeTask starts the task without parameters. Any caught exception is printed and yields null,
 * which onPostExecute reports as rewardsonError.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.main.RewardsAsyncTaskExternal;
import com.galdador.emkit.main.RewardsModel;
import com.galdador.emkit.main.RewardsNotifier;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

public class GetRewardsAsyncTask extends AsyncTask<String, Void, RewardsModel>
		implements RewardsAsyncTaskExternal 
{
	private final String TAG = this.getClass().getSimpleName();
	private RewardsNotifier notifier;
	private Context context;
	/**
	 * Boxed flag passed straight to getRewardsData. It stays null unless setValues sets it,
	 * including when the two-argument constructor is used.
	 */
	private Boolean isAuction;

	public GetRewardsAsyncTask() 
	{
	}

	public GetRewardsAsyncTask(RewardsNotifier notify, Context context) 
	{
		this.notifier = notify;
		this.context = context;
	}

	@Override
	protected void onPreExecute() 
	{
		EmkitGimbalService.showProgressDlg();
		super.onPreExecute();
	}

	// Call after onPreExecute method
	@Override
	protected RewardsModel doInBackground(String... s) 
	{
		Logger.i(TAG, "doInBackground");
		// Initialization uses the stored context, so it must be set before the task runs.
		JSONParser.initialize(context);
		JSONParser jParser = new JSONParser();
		try 
		{
			return jParser.getRewardsData(isAuction);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		} 
		catch (ParseException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		catch (InvalidResponseCode e) 
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(RewardsModel result) 
	{
		super.onPostExecute(result);
		if (result != null)
		{
			notifier.rewardsonSuccess(result);
		}
		else
		{
			notifier.rewardsonError();
		}
		// Hidden only after the notifier has been called, for both outcomes.
		EmkitGimbalService.hideProgressDlg();
	}

	public void setValues(RewardsNotifier notif, Context context,
			Boolean isAuction) {
		this.notifier = notif;
		this.context = context;
		this.isAuction = isAuction;
	}

	public void executeTask() {
		execute();
	}
}
