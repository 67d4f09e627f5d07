/*
 * Fetches article data from a URL off the UI thread and reports it to an ArticleNotifier. Callers
 * set the notifier, context and URL through setValues, then start the work with executeTask.
 * onPreExecute shows the shared progress dialog and doInBackground asks JSONParser for the data.
 * onPostExecute routes a non-null result to the success callback, or null to the error callback,
 * before hiding the dialog.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.ArticleModel;
import com.galdador.emkit.main.ArticleNotifier;
import com.galdador.emkit.main.ArticleNotifierExternal;
import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * 
 * Asynctask to make the get request for the Articles. It also includes the options to take important parameters 
 * and initiate the processes to call the API. The results are sent back to the UI Thread through
 * the notifier.
 *
 */
public class ArticleModelAsyncTask extends AsyncTask<String, Void, ArticleModel> implements ArticleNotifierExternal
{
	private final String TAG		=getClass().getSimpleName();
	private ArticleNotifier notifier			= null;
	private Context context						= null;
	private Boolean isAuction					=null;
	private String url;
	public ArticleModelAsyncTask()
	{

	}
	/**
	 * Sets only the notifier and context; url stays null unless setValues is called afterwards.
	 */
	public ArticleModelAsyncTask(ArticleNotifier articleNotifer, Context context)
	{
		this.notifier		= articleNotifer;
		this.context		= context;
	}

	protected void onPreExecute()
	{
		EmkitGimbalService.showProgressDlg();
		super.onPreExecute();

	}
	/**
	 * Ignores the varargs and reads the url field instead, so setValues must run before
	 * executeTask, which passes no arguments.
	 */
	protected ArticleModel doInBackground(String... uri)
	{
		Logger.i(TAG, "doInBackground");

		JSONParser.initialize(context);
		// Creating JSON Parser instance
		JSONParser jParser = new JSONParser();
		try {
			return jParser.getArticleData(url);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidResponseCode e) {
			e.printStackTrace();
		}
		// Each caught exception is printed and collapsed into null, which onPostExecute treats as
		// an error.
		return null;
	}

	protected void onPostExecute(ArticleModel result)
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

	public void setValues(ArticleNotifier notifier, Context context, String url)
	{
		this.notifier			= notifier;
		this.context			= context;
		this.url				= url;

	}
	public void executeTask()
	{
		execute();
	}

}
