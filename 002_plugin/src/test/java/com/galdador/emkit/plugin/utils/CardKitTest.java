package com.galdador.emkit.plugin.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.galdador.emkit.main.CardDetails;
import com.galdador.emkit.main.EMCardActivity;
import com.galdador.emkit.main.EmkitInitialization;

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
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		prefs = activity.getSharedPreferences("emkit_info", 0);
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Set-up with the server, then a card by id opens in the card screen with its details. */
	@Test
	public void setUpThenCardOpensInCardScreen() throws Exception {
		Utility.registereMkitAPIKey(activity, "key1");
		EmkitInitialization kit = new EmkitInitialization(activity);
		Utility.utilityInstance.initializeEmkit(activity, kit, "sender1");
		waitFor(() -> prefs.getString("emp2UserId", null) != null);
		assertNotNull(prefs.getString("emp2UserId", null));
		assertEquals("0", prefs.getString("gimbalAPIKey", null));

		Utility.utilityInstance.displayEmCard(activity, "7", kit);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent card = shadowOf(activity).getNextStartedActivity();
		assertEquals(EMCardActivity.class.getName(), card.getComponent().getClassName());
		CardDetails details = (CardDetails) card.getSerializableExtra("cardDetails");
		assertEquals("c1", details.getCampaignId());
		assertArrayEquals(new int[] { 1 }, details.getPageId());
	}

	/** Without an API key the server refuses the set-up and nothing is stored. */
	@Test
	public void setUpWithoutKeyStoresNothing() throws Exception {
		Utility.utilityInstance.initializeEmkit(activity, new EmkitInitialization(activity), "sender1");
		waitFor(() -> false);
		assertNull(prefs.getString("emp2UserId", null));
	}
}
