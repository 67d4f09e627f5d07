/*
 * Fetches leader board data off the UI thread and delivers it to a LeaderBoardNotifier. The
 * request mixes two inputs: setValues stores the notifier, context, no, roleId and sType, while
 * the page string travels through executeTask(page) into doInBackground. Both are combined in
 * JSONParser.getLeaderBoardData. onPostExecute calls leaderonSuccess or leadersonError by whether
 * a model came back, then hides the progress dialog.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.main.LeaderBoardAsyncTaskExternal;
import com.galdador.emkit.main.LeaderBoardModel;
import com.galdador.emkit.main.LeaderBoardNotifier;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * 
 * Asynctask to make the get request for the leader board. It also includes the options to take important parameters 
 * and initiate the processes to call the API. The results are sent back to the UI Thread through
 * the notifier.
 *
 */
public class GetLeaderBoardAsyncTask extends AsyncTask<String, Void, LeaderBoardModel> implements LeaderBoardAsyncTaskExternal
{
	private final String TAG		= getClass().getSimpleName();
	private LeaderBoardNotifier notifier	= null;
	private Context context			= null;
	private int no;
	private String roleId, sType;
	public GetLeaderBoardAsyncTask()
	{

	}
	public GetLeaderBoardAsyncTask(LeaderBoardNotifier notifier, Context context)
	{
		this.notifier			= notifier;
		this.context			= context;
	}

	protected void onPreExecute()
	{
		EmkitGimbalService.showProgressDlg();
		super.onPreExecute();

	}
	protected LeaderBoardModel doInBackground(String... uri)
	{
		Logger.i(TAG, "doInBackground");
		// Reads only the first argument; executeTask always passes exactly one page value, which
		// is null if the caller gives null.
		String page=uri[0];
		JSONParser.initialize(context);
		JSONParser jParser = new JSONParser();
		try {
			return jParser.getLeaderBoardData(no, page, roleId, sType);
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

	protected void onPostExecute(LeaderBoardModel result)
	{
		super.onPostExecute(result);
		if(result != null)
		{
			notifier.leaderonSuccess(result);
		}
		else
		{
			notifier.leadersonError();
		}
		EmkitGimbalService.hideProgressDlg();
	}

	/**
	 * The page is sent per run rather than stored, but a task instance can still run only once.
	 */
	public void executeTask(String page)
	{
		execute(page);
	}
	/**
	 * Call before executeTask; the stored values are read in doInBackground together with the page
	 * argument.
	 */
	public void setValues(LeaderBoardNotifier notifier, Context context, int no, String roleId, String sType)
	{
		this.notifier			= notifier;
		this.context			= context;
		this.no					= no;
		this.roleId					= roleId;
		this.sType				= sType;
	}
}
