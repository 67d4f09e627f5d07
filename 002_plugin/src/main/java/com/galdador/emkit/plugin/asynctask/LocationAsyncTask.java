/*
 * Runs in the background: it builds the settings URL with type=location, the status from the first
 * parameter and the saved emp2UserId, and returns the server's reply string as the task result.
 */
package com.galdador.emkit.plugin.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.json.JSONParser;

/**
 * Sends the location tracking switch ("1" on, "0" off) of the user to the card server.
 */
public class LocationAsyncTask extends AsyncTask<String, Void, String> {
	private final Context context;

	public LocationAsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		SharedPreferences pref = context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
		// appendQueryParameter encodes each value; with no saved user id, eMpUserId is sent empty,
		// and execute with no argument throws at params[0].
		String url = Uri.parse(context.getString(R.string.emkit_settings_url)).buildUpon()
				.appendQueryParameter("type", "location").appendQueryParameter("status", params[0])
				.appendQueryParameter("eMpUserId", pref.getString("emp2UserId", "")).build().toString();
		JSONParser.getContext(context);
		return new JSONParser().getNFLResponse(context, url);
	}
}
