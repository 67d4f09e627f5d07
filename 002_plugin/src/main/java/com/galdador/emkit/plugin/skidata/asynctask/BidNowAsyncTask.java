/*
 * Posts a bid off the UI thread and reports the server's reply to a BidNowNotifier. setValues
 * stores the notifier, context, user id, bid payload and auction flag, and executeTask starts the
 * run. The progress dialog is shown, then JSONParser.getBidNow sends the stored values.
 * onPostExecute chooses the success or error callback by whether a reply arrived, then hides the
 * dialog.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.BidNowAsyncTaskExternal;
import com.galdador.emkit.main.BidNowNotifier;
import com.galdador.emkit.main.BidNowPostData;
import com.galdador.emkit.main.BidNowResData;
import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * 
 * Asynctask to make the  POST request for the bid now. It also includes the options to take important parameters 
 * and initiate the processes to call the API. The results are sent back to the UI Thread through
 * the notifier.
 *
 */
public class BidNowAsyncTask extends AsyncTask<String, Void, BidNowResData> implements BidNowAsyncTaskExternal
{
	private final String TAG		=getClass().getSimpleName();
	private BidNowNotifier notifier		= null;
	private Context context				= null;
	private BidNowPostData bidData;
	private boolean isAuction			= false;
	/**
	 * Defaults to 0, and isAuction to false, when only the two-argument constructor is used.
	 */
	private int uId;

	public BidNowAsyncTask()
	{
	}
	public BidNowAsyncTask(BidNowNotifier notifier, Context context)
	{
		this.notifier			= notifier;
		this.context			= context;
	}

	protected void onPreExecute()
	{
		EmkitGimbalService.showProgressDlg();
		super.onPreExecute();
	}
	protected BidNowResData doInBackground(String... uri)
	{
		Logger.i(TAG, "doInBackground");

		JSONParser.initialize(context);
		// Creating JSON Parser instance
		JSONParser jParser = new JSONParser();

		try {
			// Any JSON, parse, IO or invalid-response-code failure falls through to the null
			// return below.
			return  jParser.getBidNow(uId, bidData, isAuction);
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

	protected void onPostExecute(BidNowResData result)
	{
		super.onPostExecute(result);

		if(result != null)
		{
			notifier.onBidNowSuccess(result);
		}
		else
		{
			notifier.onBidNowError();
		}

		EmkitGimbalService.hideProgressDlg();

	}

	/**
	 * Overwrites any values given to the constructor; call it before executeTask.
	 */
	public void setValues(BidNowNotifier notifier, Context context, int uId, BidNowPostData model, boolean isAuction)
	{
		this.notifier			= notifier;
		this.context			= context;
		this.bidData			=model;
		this.uId				=uId;
		this.isAuction			= isAuction;
	}

	/**
	 * An AsyncTask instance can be executed only once, so each bid needs a fresh task.
	 */
	public void executeTask()
	{
		execute();
	}
}
