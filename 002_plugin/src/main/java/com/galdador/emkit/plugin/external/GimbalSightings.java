package com.galdador.emkit.plugin.external;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdador.emkit.main.BeaconInitDetails;
import com.galdador.emkit.main.EmkitInitialization;
import com.galdador.emkit.plugin.utils.Utility;

/**
 * Handles what the beacon SDKs report: a place event opens the card the server has for it, and a
 * sighted beacon that the server listed as a receiver is reported as an arrival once.
 */
public class GimbalSightings {
	/** The place visit whose card was opened last: an arrival is reported as CAME and as AT. */
	private static String openedVisit = null;
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Opens the card of the place event stored as "placename" and "eventtype", once for an arrival
	 * (CAME and AT of one visit) and once for the leaving.
	 */
	public void contentEvent() {
		SharedPreferences pref = context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
		String place = pref.getString("placename", null);
		String type = pref.getString("eventtype", null);
		if (place == null || type == null) {
			return;
		}
		String visit = place + (type.equals("LEFT") ? "|LEFT" : "|IN");
		if (visit.equals(openedVisit)) {
			return;
		}
		openedVisit = visit;
		Utility.utilityInstance.displayEmCard(context, place + "&event=" + type, new EmkitInitialization(context));
	}

	/**
	 * Reports an arrival for a beacon in the receiver list that is not yet marked sighted; the mark
	 * is kept in "sight_beacons" until clearBeacon sees it as departed.
	 */
	public void checkIfBeaconPresent(String beaconId, int rssi, BeaconInitDetails details) {
		String receivers = context.getSharedPreferences("beacon_info", Context.MODE_PRIVATE).getString("receivers", "");
		if (!receivers.contains("\"" + beaconId + "\"")) {
			return;
		}
		SharedPreferences sighted = context.getSharedPreferences("sight_beacons", Context.MODE_PRIVATE);
		if (sighted.contains(beaconId)) {
			return;
		}
		sighted.edit().putString(beaconId, details.getLast_sighted()).commit();
		BeaconHandler handler = new BeaconHandler();
		handler.setValues(context, details.getId(), details.getBeacon_name(), details.getBattery_level(), "" + rssi,
				details.getBeacon_state(), details.getBeacon_temp(), details.getFirst_sighted(), details.getLast_sighted(),
				details.getLast_sighted_sent_to_server(), details.getPrevious_rssi());
		handler.callArrival(beaconId);
	}
}
