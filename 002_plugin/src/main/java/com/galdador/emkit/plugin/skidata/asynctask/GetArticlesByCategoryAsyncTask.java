/*
 * Fetches a page of articles for one category off the UI thread and delivers the list to a
 * GetArticlesByCategoryNotifier. setValues stores the notifier, context, offset, size and category
 * id, and executeTask then starts the run. doInBackground forwards those three numbers to
 * JSONParser.getArticlesByCategory. onPostExecute passes a non-null list to the success callback
 * or calls the error callback, then hides the progress dialog shown in onPreExecute.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.ArticleByCatItem;
import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.main.GetArticlesByCategoryAsyncTaskExternal;
import com.galdador.emkit.main.GetArticlesByCategoryNotifier;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * 
 * Asynctask to make the get request for the articles by category. It also includes the options to take important parameters 
 * and initiate the processes to call the API. The results are sent back to the UI Thread through
 * the notifier.
 *
 */
public class GetArticlesByCategoryAsyncTask extends AsyncTask<String, Void, ArrayList<ArticleByCatItem>> implements GetArticlesByCategoryAsyncTaskExternal
{
	private final String TAG	= getClass().getSimpleName();
	private GetArticlesByCategoryNotifier notifier	= null;
	private Context context						= null;
	/**
	 * All three default to 0 unless setValues sets them; for example, offset 20, size 10 and catId
	 * 3 are forwarded unchanged to the parser in that order.
	 */
	private int offset, size, catId;
	public GetArticlesByCategoryAsyncTask()
	{

	}
	public GetArticlesByCategoryAsyncTask(GetArticlesByCategoryNotifier notifier, Context context)
	{
		this.notifier			= notifier;
		this.context			= context;
	}
	
	protected void onPreExecute()
	{
		EmkitGimbalService.showProgressDlg();
		super.onPreExecute();
	}
	protected ArrayList<ArticleByCatItem> doInBackground(String... uri)
	{
		Logger.i(TAG, "doInBackground");

		JSONParser.initialize(context);
		// Creating JSON Parser instance
		JSONParser jParser = new JSONParser();
		try {
			return jParser.getArticlesByCategory(offset, size, catId);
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

	protected void onPostExecute(ArrayList<ArticleByCatItem> result)
	{
		super.onPostExecute(result);
		// Only null counts as failure; an empty list still reaches the success callback.
		if(result != null)
		{
			notifier.onArticlesByCategorySuccess(result);
		}
		else
		{
			notifier.onArticlesByCategoryError();
		}
		EmkitGimbalService.hideProgressDlg();


	}
	/**
	 * The varargs of doInBackground stay empty; all inputs come from the fields.
	 */
	public void executeTask()
	{
		execute();
	}

	public void setValues(GetArticlesByCategoryNotifier notifier,
			Context context, int offset, int size, int catId) {
		this.notifier			= notifier;
		this.context			= context;
		this.offset				= offset;
		this.size				= size;
		this.catId				= catId;
		
	}

	
}
