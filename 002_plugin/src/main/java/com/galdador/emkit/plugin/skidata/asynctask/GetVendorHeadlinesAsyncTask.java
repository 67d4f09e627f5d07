/*
 * Loads articles for one category in the background, limited by an offset and a size, and passes
 * the list to a GetVendorHeadlinesNotifier. setValues fixes the notifier, the context and the
 * offset, size and category id. executeTask then starts the task without parameters, and
 * doInBackground forwards those three ints to JSONParser.getArticlesByCategory. The shared
 * progress dialog covers the whole request. A null list, which any caught exception produces, goes
 * to onVendorHeadlinesError.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galdador.emkit.main.ArticleByCatItem;
import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.main.GetVendorHeadlinesAsyncTaskExternal;
import com.galdador.emkit.main.GetVendorHeadlinesNotifier;
import com.galdador.emkit.plugin.skidata.json.InvalidResponseCode;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.ParseException;
import org.json.JSONException;

public class GetVendorHeadlinesAsyncTask extends
		AsyncTask<String, Void, ArrayList<ArticleByCatItem>>implements
		GetVendorHeadlinesAsyncTaskExternal {
	private final String TAG = this.getClass().getSimpleName();
	private GetVendorHeadlinesNotifier notifier;
	private Context context;

	/**
	 * Range and category inputs read only by doInBackground. They default to 0 when the task is
	 * built with a constructor and setValues is not called.
	 */
	private int offset;
	private int size;
	private int catId;

	public GetVendorHeadlinesAsyncTask() {
	}

	public GetVendorHeadlinesAsyncTask(GetVendorHeadlinesNotifier notify,
			Context context) {
		this.notifier = notify;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		EmkitGimbalService.showProgressDlg();
		super.onPreExecute();
	}

	// Call after onPreExecute method
	@Override
	protected ArrayList<ArticleByCatItem> doInBackground(String... s) {
		Logger.i(TAG, "doInBackground");
		JSONParser.initialize(context);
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

	@Override
	protected void onPostExecute(ArrayList<ArticleByCatItem> result) {
		super.onPostExecute(result);
		// A non-null list counts as success even when it is empty, so an empty range reaches
		// onVendorHeadlinesSuccess rather than the error callback.
		if (result != null)
			notifier.onVendorHeadlinesSuccess(result);
		else
			notifier.onVendorHeadlinesError();
		EmkitGimbalService.hideProgressDlg();
	}

	public void executeTask() {
		execute();
	}

	public void setValues(GetVendorHeadlinesNotifier notif, Context context,
			int offset, int size, int catId) {
		this.notifier = notif;
		this.context = context;
		this.offset = offset;
		this.size = size;
		this.catId = catId;

	}

}
