/*
 * Robolectric tests that feed WidgetHolder items into the ActivityManager of a running
 * MainActivity and follow what each action reaches. Those paths are the stores page and
 * StoreLocator map, the code scanner's result, a PDF download, the VideoRecorder screen and a
 * video upload. Each test shares the activity and manager set up in start(). Because work finishes
 * on other threads, every test polls with sleep(), which waits in real time and then advances the
 * main looper. The FilmingRecorder shadow stands in for the device recorder so that a stopped
 * recording leaves a non-empty file to upload.
 */
package com.galdador.emkit.plugin.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.holder.WidgetProperties;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import stubserver.StubServer;

/** The store map, the code scanner and the video recorder, as the engine's actions reach them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActionsTest {

	private MainActivity activity;
	/**
	 * This is read from the static MainActivity.getActMgr() after the activity is set up, and
	 * every test sends its actions through it.
	 */
	private ActivityManager am;

	@Before
	public void start() {
		// The stub server is started before the activity, so requests made during set-up already
		// find it.
		StubServer.start();
		activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		am = MainActivity.getActMgr();
	}

	@Test
	public void storesOfTheCityShowOnTheMapAndATapShowsTheStore() {
		// Action 41 with a stores request for Kansas City is expected to lead to screen 42.
		am.handleActionIdEvt(item(41, "REQ=STORES&city=Kansas City"), 0, false);
		waitForPage(42);
		assertNotNull(find(activity.getWindow().getDecorView(), "3 stores in Kansas City"));
		find(activity.getWindow().getDecorView(), "Show on map").performClick();
		// This wait lets the click's work run before the started activity is read.
		sleep();
		Intent map = shadowOf(activity).getNextStartedActivity();
		StoreLocator locator = Robolectric.buildActivity(StoreLocator.class, map).setup().get();
		MapView view = locator.findViewById(R.id.mapView);
		// The first overlay holds one item per store, which gives three for the city.
		assertEquals(3, ((ItemizedOverlay<?>) view.getOverlays().get(0)).size());
		// The tap lands 10 px above the map's centre, so for a 480 by 800 view it lands at (240,
		// 390).
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f - 10;
		// A down and an up at the same point and time make a single tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		View popup = shadowOf(locator.getApplication()).getLatestPopupWindow().getContentView();
		assertNotNull(find(popup, "Arrowhead Fan Shop"));
		assertNotNull(find(popup, "816-555-0101"));
	}

	@Test
	public void aTapOnTheStoresNumberOpensTheDialer() {
		am.handleActionIdEvt(item(41, "REQ=STORES&city=Kansas City"), 0, false);
		waitForPage(42);
		find(activity.getWindow().getDecorView(), "Show on map").performClick();
		sleep();
		StoreLocator locator = Robolectric.buildActivity(StoreLocator.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		MapView view = locator.findViewById(R.id.mapView);
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// Tapping the phone number in the store popup should hand the number to the dialer as a
		// tel: URI.
		find(shadowOf(locator.getApplication()).getLatestPopupWindow().getContentView(), "816-555-0101").performClick();
		Intent dial = shadowOf(locator.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:816-555-0101", dial.getDataString());
	}

	@Test
	public void aScannedCodeRunsItsServerCall() {
		// Action 123 with no URL starts the ZXing scan activity for a result.
		am.handleActionIdEvt(item(123, null), 0, false);
		ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		// The scanned URL carries action_id=41 and a request between '#' marks, and the test
		// expects it to end on screen 20 showing "Hello Grace".
		shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT",
				"http://127.0.0.1:8765/plugin?type=qrcode&action_id=41&#REQ=ECHO&name=Grace#"));
		waitForPage(20);
		assertNotNull(find(activity.getWindow().getDecorView(), "Hello Grace"));
	}

	@Test
	public void aPdfOnADeviceWithoutAViewerKeepsTheAppUp() {
		// With activity checking on, starting an intent that no activity resolves throws, which is
		// how a device without a PDF viewer is imitated.
		shadowOf(activity.getApplication()).checkActivities(true);
		am.handleActionIdEvt(item(126, "http://127.0.0.1:8765/plugin/media/rules.pdf"), 0, false);
		File pdf = new File(Environment.getExternalStorageDirectory(), "temp/rules.pdf");
		// This waits up to 50 rounds for the download to appear as temp/rules.pdf under external
		// storage.
		for (int i = 0; i < 50 && !pdf.exists(); i++) {
			sleep();
		}
		// One more round lets the attempt to open the file run before the test checks that the
		// activity is still alive.
		sleep();
		assertTrue(pdf.exists());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aScannedScreenCodeOpensItsPage() {
		am.handleActionIdEvt(item(123, null), 0, false);
		ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		// A scanned code with action_id=43 and subsid=2 is expected to open screen 2, and reaching
		// that screen is the whole check.
		shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT",
				"http://127.0.0.1:8765/plugin?type=qrcode&action_id=43&subsid=2&from=gate"));
		waitForPage(2);
	}

	/** Leaving the recorder's screen and coming back to it still records on a tap. */
	@Test
	public void aRecorderLeftAndReturnedToStillRecords() {
		VideoRecorder recorder = Robolectric.buildActivity(VideoRecorder.class,
				new Intent().putExtra("millisecond", 500)).setup().get();
		SurfaceView preview = (SurfaceView) ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
		// Each callback sees created, destroyed and created again, which imitates leaving the
		// preview and returning to it.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceDestroyed(holder);
			callback.surfaceCreated(holder);
		}
		// A tap on the preview starts recording, and the loop waits up to 50 rounds for the
		// recorder to finish with its result.
		preview.performClick();
		for (int i = 0; i < 50 && !recorder.isFinishing(); i++) {
			sleep();
		}
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
	}

	@Test
	@Config(shadows = DeviceActionsTest.FilmingRecorder.class)
	public void aRecordedVideoIsUploadedWithTheAccountsToken() throws Exception {
		Account account = new Account("fan@example.com", "com.google");
		// A Google account holding a "youtube" token is added so the upload has a token to fetch.
		shadowOf(AccountManager.get(activity)).addAccount(account);
		AccountManager.get(activity).setAuthToken(account, "youtube", "token-1");
		WidgetHolder record = item(21, null);
		record.setWp(new WidgetProperties(am));
		record.getWp().setMedia("7|0|0|0|0|0||0||1");
		am.handleActionIdEvt(record, 0, false);
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		// The request sent to the recorder asks for 1000 ms, derived from the media string above.
		assertEquals(1000, asked.intent.getIntExtra("millisecond", 0));
		VideoRecorder recorder = Robolectric.buildActivity(VideoRecorder.class, asked.intent).setup().get();
		SurfaceView preview = (SurfaceView) ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		preview.performClick();
		for (int i = 0; i < 50 && !recorder.isFinishing(); i++) {
			sleep();
		}
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		// The recorder's result intent is passed back to the activity as the answer to its
		// request, which triggers the upload.
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
		for (int i = 0; i < 50 && !"Video uploaded".equals(ShadowToast.getTextOfLatestToast()); i++) {
			sleep();
		}
		assertEquals("Video uploaded", ShadowToast.getTextOfLatestToast());
	}

	/** The device's recorder: what it films ends up in its output file. */
	@Implements(MediaRecorder.class)
	public static class FilmingRecorder extends ShadowMediaRecorder {
		@Implementation
		protected void stop() {
			// After the normal stop, 2048 zero bytes are written to the output path so the upload
			// has a real file; a write failure becomes an IllegalStateException and fails the
			// test.
			super.stop();
			try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
				out.write(new byte[2048]);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * This builds a holder carrying only an action id and an optional URL, which is all most
	 * actions read here.
	 */
	private static WidgetHolder item(int action, String url) {
		WidgetHolder wh = new WidgetHolder();
		wh.setAction_id(action);
		wh.setUrl(url);
		return wh;
	}

	/**
	 * This polls up to 100 rounds for the manager's current screen id, then asserts it, so a
	 * timeout fails showing the expected and actual ids.
	 */
	private void waitForPage(int id) {
		for (int i = 0; i < 100 && am.getScreenHolder().getScreenid() != id; i++) {
			sleep();
		}
		assertEquals(id, am.getScreenHolder().getScreenid());
	}

	/**
	 * The real 100 ms pause lets background threads progress, and then the main looper's clock
	 * moves 100 ms ahead so tasks posted or delayed in that window run.
	 */
	private static void sleep() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The first text view under v whose text contains text. */
	private static TextView find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return (TextView) v;
		}
		// The search is depth-first in child order and returns null when nothing matches, which is
		// why callers assert on the result.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
