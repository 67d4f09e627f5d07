/*
 * Requests headline data off the UI thread through JSONParser.getHeadLineData and hands the model
 * to a HeadLineNotifier. The shared progress dialog is shown before the request and hidden after
 * the callback. setValues supplies only the notifier and context; executeTask starts the task with
 * no parameters. A null model, produced whenever one of the caught exceptions occurs, is reported
 * through headlinesonError.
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

public class HeadLinesArticleAsyncTask extends
		AsyncTask<String, Void, HeadlineModel> implements
		HeadLineNotifierExternal {
	private final String TAG = this.getClass().getSimpleName();
	private HeadLineNotifier notifier;
	private Context context;
	private Boolean isAuction;

	public HeadLinesArticleAsyncTask() {
	}

	public HeadLinesArticleAsyncTask(HeadLineNotifier notify, Context context) {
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
		// The parser needs the context set by the constructor or setValues, so one of them must
		// run before executeTask.
		JSONParser.initialize(context);
		JSONParser jParser = new JSONParser();
		try {
			return jParser.getHeadLineData();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidResponseCode e) {
			e.printStackTrace();
		}

		// Reached only after a caught exception; the printed trace is the only record of which
		// failure occurred.
		return null;
	}

	@Override
	protected void onPostExecute(HeadlineModel result) {
		super.onPostExecute(result);
		if (result != null) {
			notifier.headlineonSuccess(result);
		} else {
			notifier.headlinesonError();
		}
		// Runs after either callback, so the dialog is dismissed whatever the outcome.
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
