/*
 * A Robolectric test that follows a card from the host application's start to the My Cards list,
 * run against StubServer. setUp starts the server and keeps a created Activity and its
 * "emkit_info" preferences, through which the test sees the application's set-up finish. waitFor
 * polls the main looper in 25 ms steps for up to 200 rounds and then idles it once more, so work
 * posted in the last round has run before any assert. text flattens a view tree into
 * '|'-terminated TextView texts.
 */
package com.galdador.emkit.plugin.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdador.emkit.main.CardDetails;
import com.galdador.emkit.main.EMCardActivity;
import com.galdador.emkit.main.EmkitApplication;
import com.galdador.emkit.main.MyCardActivity;
import com.galdador.emkit.main.NotificationActivity;
import com.galdador.emkit.plugin.external.MainActivity;
import com.galdador.emkit.plugin.holder.WidgetHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CardKitTest {
	private Activity activity;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		StubServer.start();
		activity = Robolectric.buildActivity(Activity.class).create().get();
		prefs = activity.getSharedPreferences("emkit_info", 0);
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The host application sets the kit up; a page action fetches a card, which opens in the card
	 * screen and is kept in My Cards.
	 */
	@Test
	public void hostSetsUpThenPageActionOpensSavesAndListsACard() throws Exception {
		((EmkitApplication) activity.getApplication()).onCreate();
		// onCreate is called by hand to play the host's start; a stored user id marks that set-up
		// has finished.
		waitFor(() -> prefs.getString("emp2UserId", null) != null);
		assertEquals("ON", prefs.getString("beacon_services_flag", null));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		WidgetHolder cardItem = new WidgetHolder();
		// APP_LAUNCH with url "card_id=7" has the action manager fetch card 7; the intent it
		// starts carries the url with a trailing '&' and the card's details.
		cardItem.setAction_id(Utility.APP_LAUNCH);
		cardItem.setUrl("card_id=7");
		MainActivity.getActMgr().handleActionIdEvt(cardItem, 0, false);
		// peek leaves the intent queued, so getNextStartedActivity below can still take it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals("card_id=7&", opened.getStringExtra("emkit_url"));
		CardDetails details = (CardDetails) opened.getSerializableExtra("cardDetails");
		assertEquals("c1", details.getCampaignId());
		assertArrayEquals(new int[] { 3 }, details.getPageId());

		// The notification screen gets the same intent, hands on to EMCardActivity and finishes
		// itself.
		Activity notification = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
		assertEquals(EMCardActivity.class.getName(),
				shadowOf(notification).getNextStartedActivity().getComponent().getClassName());
		waitFor(notification::isFinishing);
		Activity cards = Robolectric.buildActivity(MyCardActivity.class).setup().get();
		View list = cards.getWindow().getDecorView();
		waitFor(() -> text(list).contains("Half-time"));
		// The pattern accepts only the "Offers" heading and one "Half-time" entry, each followed
		// by one or more '|', since empty TextViews add a bare '|'.
		assertTrue(text(list), text(list).matches("Offers\\|+Half-time\\|+"));
	}

	private static String text(View v) {
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}
}
