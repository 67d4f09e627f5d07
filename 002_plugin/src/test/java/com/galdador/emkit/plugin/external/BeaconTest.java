package com.galdador.emkit.plugin.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.galdador.emkit.main.EmkitInitialization;
import com.galdador.emkit.main.OptInActivity;
import com.galdador.emkit.plugin.utils.Utility;
import com.gimbal.android.Beacon;
import com.gimbal.android.BeaconSighting;
import com.gimbal.android.Place;
import com.gimbal.android.PlaceManager;
import com.gimbal.android.Visit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BeaconTest {


	/** A sighted beacon is recorded; only one that the server lists as a receiver counts as arrived. */
	@Test
	public void onlyListedBeaconCountsAsArrived() throws Exception {
		String base = StubServer.start().baseUrl();
		Application app = RuntimeEnvironment.getApplication();
		new EmkitInitialization(app);
		app.getSharedPreferences("emkit_info", 0).edit().putString("beaconsURL", base + "/emkit/beacons?apiKey=")
				.putString("eMkitAPIKey", "key1").commit();
		SharedPreferences beacons = app.getSharedPreferences("beacon_info", 0);
		Utility.utilityInstance.updateBeaconReceivers();
		for (int i = 0; i < 200 && beacons.getString("receivers", null) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		Utility.initializeGimbal(app, app);

		Utility.beaconListener.onBeaconSighting(new BeaconSighting(new Beacon("B1", "Gate", 80, 20), -60));
		Utility.beaconListener.onBeaconSighting(new BeaconSighting(new Beacon("B9", "Bar", 80, 20), -70));

		assertEquals("-60", beacons.getString("B1beacon_rssi", null));
		assertEquals("Bar", beacons.getString("B9beacon_name", null));
		SharedPreferences sighted = app.getSharedPreferences("sight_beacons", 0);
		assertTrue(sighted.contains("B1"));
		assertFalse(sighted.contains("B9"));
	}

	/** With a custom opt-in, place events wait for the user's answer; accepting sends them on. */
	@Test
	public void placeEventsWaitForOptIn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The application's own set-up call (a serial task) lands first.
		new android.os.AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... v) {
				return null;
			}
		}.execute().get();
		shadowOf(Looper.getMainLooper()).idle();
		new EmkitInitialization(app);
		Utility.initializeGimbal(app, app);
		SharedPreferences prefs = app.getSharedPreferences("emkit_info", 0);
		prefs.edit().putString("custom_optin", "OFF").commit();
		PlaceManager.getInstance().addListener(Utility.utilityInstance);
		PlaceManager.getInstance().startMonitoring();

		PlaceManager.getInstance().visit(new Visit(new Place("Stadium")), true);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(OptInActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, EmkitInitialization.al.size());

		Utility.utilityInstance.optInAccepted(app);
		assertTrue(EmkitInitialization.al.isEmpty());
		assertEquals("Stadium", prefs.getString("placename", null));
		assertEquals("1", prefs.getString("optin_oked", null));
	}
}
