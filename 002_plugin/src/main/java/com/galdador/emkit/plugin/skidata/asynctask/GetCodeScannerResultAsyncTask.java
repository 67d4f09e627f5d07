/*
 * Submits scanned code content off the UI thread and reports the server's string reply to a
 * CodeScannerNotifer. Unlike most tasks here, the content travels as the execute argument:
 * executeTask(content) passes it through to doInBackground, which hands it with the context to
 * JSONParser.codeScannerResult. onPostExecute logs the reply, calls the success or error callback
 * by whether it is null, and hides the progress dialog.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.CodeScannerAsyncTaskExternal;
import com.galdador.emkit.main.CodeScannerNotifer;
import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;
import com.galdador.emkit.plugin.skidata.utils.StoreDetails;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * 
 * Asynctask to make the POST request for the Code Scanner Response. The results are sent back to the UI Thread through
 * the notifier.
 *
 */
public class GetCodeScannerResultAsyncTask extends AsyncTask<String, Void, String> implements CodeScannerAsyncTaskExternal
{
	private final String TAG						=getClass().getSimpleName();
	private CodeScannerNotifer notifier				= null;
	private Context context							= null;
	
	public GetCodeScannerResultAsyncTask()
	{

	}
	public GetCodeScannerResultAsyncTask(CodeScannerNotifer notifier, Context context )
	{
		this.notifier			= notifier;
		this.context			= context;
	}

	protected void onPreExecute()
	{
		EmkitGimbalService.showProgressDlg();
		super.onPreExecute();
	}
	protected String doInBackground(String... uri)
	{
		// Reads only the first argument; executeTask always supplies exactly one, the scanned
		// content.
		String content= uri[0];

		JSONParser.initialize(context);
		// Creating JSON Parser instance
		JSONParser jParser = new JSONParser();
		StoreDetails.getUserid(context);
		try {
			return jParser.codeScannerResult(content, context );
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

	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		Logger.i(TAG, "response for codescanner " + result);
		if(result != null)
		{
			notifier.codeScannerSuccess(result);
		}
		else
		{
			notifier.codeScannerError();
		}
		EmkitGimbalService.hideProgressDlg();


	}
	/**
	 * Each instance can run once, so each scan needs a new task.
	 */
	public void executeTask(String content)
	{
		execute(content);
	}

	/**
	 * Only the notifier and context are stored; the content is not kept in a field.
	 */
	public void setValues(CodeScannerNotifer notifier,
			Context context) {
		this.notifier			= notifier;
		this.context			= context;
	}

}
