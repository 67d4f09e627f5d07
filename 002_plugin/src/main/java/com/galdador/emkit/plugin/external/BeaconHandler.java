package com.galdador.emkit.plugin.external;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import com.galdador.emkit.plugin.utils.Logger;

/**
 * Tells the beacon server that the user arrived at or left a beacon. The URL is the stored
 * "beaconsURL" with the event appended.
 */
public class BeaconHandler {
	private Context context;
	private String[] values;

	/** The beacon's id, name, battery, rssi, state, temperature and its sighting times. */
	public void setValues(Context context, String id, String name, String battery, String rssi, String state,
			String temp, String firstSighted, String lastSighted, String sentToServer, String previousRssi) {
		this.context = context;
		this.values = new String[] { id, name, battery, rssi, state, temp, firstSighted, lastSighted, sentToServer,
				previousRssi };
	}

	public void callArrival(String beaconName) {
		send(beaconName, "CAME");
	}

	public void callDeparture(String beaconName) {
		send(beaconName, "LEFT");
	}

	private void send(String beaconName, String event) {
		SharedPreferences pref = context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
		String base = pref.getString("beaconsURL", null);
		if (base == null) {
			return;
		}
		final String url = Uri.parse(base).buildUpon().appendQueryParameter("beacon", beaconName)
				.appendQueryParameter("event", event).appendQueryParameter("rssi", values[3])
				.appendQueryParameter("eMpUserId", pref.getString("emp2UserId", "")).build().toString();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				Logger.i("BeaconHandler", "beacon event " + url);
				com.galdador.emkit.plugin.json.JSONParser.getContext(context);
				new com.galdador.emkit.plugin.json.JSONParser().getNFLResponse(context, url);
				return null;
			}
		}.execute();
	}
}
