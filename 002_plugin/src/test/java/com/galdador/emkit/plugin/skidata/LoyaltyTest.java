/*
 * Robolectric tests of the loyalty screen and of the article task's error path, both run against
 * StubServer, which each test starts first. waitFor alternates running the main looper with 25 ms
 * sleeps until its condition holds or 200 rounds (about 5 s) pass. It never fails by itself, so
 * the asserts after it decide the outcome. text flattens a view tree into its TextView texts, each
 * followed by '|', so a check can find words anywhere on the screen.
 */
package com.galdador.emkit.plugin.skidata;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdador.emkit.main.ArticleModel;
import com.galdador.emkit.main.ArticleNotifier;
import com.galdador.emkit.main.LoyaltyActivity;
import com.galdador.emkit.plugin.skidata.asynctask.ArticleModelAsyncTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {
	/**
	 * Filled by the notifier callbacks in refusedCallReachesErrorCallback and read by its waitFor
	 * condition and its asserts.
	 */
	private final Object[] result = new Object[1];
	private boolean error;

	@Before
	public void start() {
		StubServer.start();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	private static String text(View v) {
		// The walk is depth first, with each view's own text before its children's: a layout
		// holding TextViews "A" and "B" gives "A|B|".
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/**
	 * The host's loyalty screen shows the fan's points and the board; a check-in code adds its
	 * points.
	 */
	@Test
	public void scannedCodeAddsItsPoints() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).get();
		// The user id is stored in the kit's preferences before LoyaltyActivity is built; the host
		// activity itself is never set up.
		host.getSharedPreferences("emkit_info", 0).edit().putString("emp2UserId", "fan-scan").commit();
		org.robolectric.android.controller.ActivityController<LoyaltyActivity> controller = Robolectric.buildActivity(LoyaltyActivity.class).setup();
		LoyaltyActivity screen = controller.get();
		View root = screen.getWindow().getDecorView();
		waitFor(() -> text(root).contains("Points: 100") && text(root).contains("Leader board")
				&& text(root).contains("Rewards") && text(root).contains("Earn points") && text(root).contains("Headlines"));
		assertTrue(text(root), text(root).contains("Points: 100"));
		assertTrue(text(root).contains("Drink voucher: 20 points"));

		// Child 2 of the first column is taken as the code field and child 3 as the view clicked
		// to send it; these indexes follow the screen's layout order.
		ViewGroup column = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		((TextView) column.getChildAt(2)).setText(" gate4 ");
		column.getChildAt(3).performClick();
		waitFor(() -> text(root).contains("Points: 125"));
		// The spaces around " gate4 " are part of the entry, and 100 + 25 = 125 is the total the
		// screen must then show.
		assertTrue(text(root), text(root).contains("25 points added|"));
		assertTrue(text(root).contains("Points: 125"));
		controller.destroy();
	}

	/** A call the server does not answer with 2xx ends in the notifier's error callback. */
	@Test
	public void refusedCallReachesErrorCallback() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// As a host does: the tasks' progress dialog shows over the host's screen.
		com.galdador.emkit.main.EmkitGimbalService.setActivity(activity);
		ArticleModelAsyncTask task = new ArticleModelAsyncTask();
		// "news/none" is the path the test expects the server to refuse.
		task.setValues(new ArticleNotifier() {
			public void headlineonSuccess(ArticleModel model) {
				result[0] = model;
			}

			public void headlinesonError() {
				error = true;
			}
		}, activity, "news/none");
		task.executeTask();
		// The wait ends on either callback, so a success would also end it and then fail the
		// assert below.
		waitFor(() -> error || result[0] != null);
		assertTrue(error);
		assertNull(result[0]);
	}
}
