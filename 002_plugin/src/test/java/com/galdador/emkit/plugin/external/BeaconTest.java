/*
 * Robolectric tests that drive the plugin's beacon sightings, opt-in hold-back and push
 * notifications, and check what each leaves behind in shared preferences, started activities or
 * posted notifications. Each test first builds its state through EmkitInitialization, preference
 * writes and Utility.initializeGimbal. It then calls the listener, receiver or service directly,
 * so no real Gimbal or push service is involved.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BeaconTest {


	/** A sighted beacon is recorded; only one that the server lists as a receiver counts as arrived. */
	@Test
	public void onlyListedBeaconCountsAsArrived() throws Exception {
		// The stub server's base URL is used so that the receivers fetch below goes to the local
		// stub, not to a remote host.
		String base = StubServer.start().baseUrl();
		Application app = RuntimeEnvironment.getApplication();
		new EmkitInitialization(app);
		// The URL and API key must be committed before updateBeaconReceivers runs, because the
		// wait loop below only ends once that call has written "receivers".
		app.getSharedPreferences("emkit_info", 0).edit().putString("beaconsURL", base + "/emkit/beacons?apiKey=")
				.putString("eMkitAPIKey", "key1").commit();
		SharedPreferences beacons = app.getSharedPreferences("beacon_info", 0);
		Utility.utilityInstance.updateBeaconReceivers();
		// This polls up to 200 rounds of 25 ms, about five seconds, idling the main looper each
		// time so anything the fetch posts there can run.
		for (int i = 0; i < 200 && beacons.getString("receivers", null) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// Gimbal is set up only once the receivers list is stored, and the sightings below go
		// through the Utility.beaconListener it leaves in place.
		Utility.initializeGimbal(app, app);

		Utility.beaconListener.onBeaconSighting(new BeaconSighting(new Beacon("B1", "Gate", 80, 20), -60));
		Utility.beaconListener.onBeaconSighting(new BeaconSighting(new Beacon("B9", "Bar", 80, 20), -70));

		// Sighting data is kept per beacon under keys prefixed by its identifier, so B1's RSSI of
		// -60 is stored as the string "-60" under "B1beacon_rssi".
		assertEquals("-60", beacons.getString("B1beacon_rssi", null));
		assertEquals("Bar", beacons.getString("B9beacon_name", null));
		SharedPreferences sighted = app.getSharedPreferences("sight_beacons", 0);
		// Both beacons were recorded above, but only B1 appears in "sight_beacons", matching the
		// receivers list the stub returned.
		assertTrue(sighted.contains("B1"));
		assertFalse(sighted.contains("B9"));
	}

	/** Without the host's own opt-in, place events wait for the user's answer; accepting sends them on. */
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
		SharedPreferences prefs = app.getSharedPreferences("emkit_info", 0);
		// With "custom_optin" set to "OFF", the plugin runs its own opt-in instead of relying on
		// the host's.
		prefs.edit().putString("custom_optin", "OFF").putString("gimbalAPIKey", "g1").commit();
		Utility.initializeGimbal(app, app);

		app.sendBroadcast(new Intent("com.gimbal.android.PLACE_EVENT").putExtra("place", "Stadium").putExtra("event", "start"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		// The place event starts OptInActivity instead of being sent on, and two entries wait in
		// EmkitInitialization.al.
		assertEquals(OptInActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, EmkitInitialization.al.size());

		// Accepting drains the queue, stores the place name "Stadium" and marks the opt-in as "1".
		Utility.utilityInstance.optInAccepted(app);
		assertTrue(EmkitInitialization.al.isEmpty());
		assertEquals("Stadium", prefs.getString("placename", null));
		assertEquals("1", prefs.getString("optin_oked", null));
	}

	/** A push with a card posts a notification that opens the card screen for that card. */
	@Test
	public void pushPostsANotificationThatOpensItsCard() throws Exception {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Half-time")
				.putExtra("message", "Your offer is here").putExtra("emkit_URL", "http://x/?a=1&card_id=7");
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, push).create().get();
		// onHandleIntent is protected on IntentService, so it is called by reflection on the test
		// thread rather than through the service's own worker.
		java.lang.reflect.Method handle = android.app.IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		handle.invoke(service, push);
		android.app.Notification posted = shadowOf(RuntimeEnvironment.getApplication()
				.getSystemService(android.app.NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("Half-time", posted.extras.getString(android.app.Notification.EXTRA_TITLE));
		Intent card = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(OptInActivity.class.getPackage().getName() + ".EMCardActivity", card.getComponent().getClassName());
		assertEquals("card_id=7&", card.getStringExtra("emkit_url"));
	}
}
